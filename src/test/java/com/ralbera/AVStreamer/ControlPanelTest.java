/*
 * Walks the app with AppDriver into a session's control panel, where the PC's share is a temporary
 * folder of sized files. The tests then check the file browser, the movie and capture players,
 * gestures and the recent-movie list. Setup writes the files, sets the avstreamer.pc0 system
 * properties, launches the app, chooses PC1, keeps its ScreenActivity and opens the panel;
 * teardown clears the properties so they cannot reach the next test. Every command the app sends
 * is read back from ShadowStreamerService.sent. Engine messages are injected through the screen's
 * streamHandler.
 */
package com.ralbera.AVStreamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The control panel of a session (btn_channel) against a PC sharing a folder of this machine. */
@RunWith(RobolectricTestRunner.class)
public class ControlPanelTest {
	/**
	 * TemporaryFolder makes a fresh share folder for each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder share = new TemporaryFolder();
	final AppDriver app = new AppDriver();
	/**
	 * The tests read the recent list and the settings straight from these default preferences.
	 */
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	ScreenActivity screen;

	@Before
	public void openPanel() throws IOException {
		// Creates Movies and the nested Movies/Sub in one call.
		share.newFolder("Movies", "Sub");
		share.newFolder("Shows");
		file("Movies/a.avi", 3000000); // the stand-in plays 1 Mbit/s: 24 s
		file("Movies/b.mp4", 2000000); // 16 s
		file("Movies/notes.txt", 10);
		file("Movies/Sub/c.mkv", 1000);
		file("Shows/s.avi", 1000);
		System.setProperty("avstreamer.pc0.share", share.getRoot().getPath());
		System.setProperty("avstreamer.pc0.devices", "Tuner:2:1");
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
				.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// With these flags set, the launch reaches the computer list without the mobile-network
		// notice that KeyboardTest has to dismiss with OK.
		prefs.edit().putBoolean("Allow3G", true).putBoolean("Show3GAlert", false).commit();
		// The order matters: the ScreenActivity has to be captured after PC1 is chosen and before
		// the panel opens, because the helpers below read views from it.
		app.launch();
		app.click("PC1");
		screen = (ScreenActivity) app.top();
		app.click("btn_channel");
	}

	@After
	public void clearProperties() {
		System.clearProperty("avstreamer.pc0.share");
		System.clearProperty("avstreamer.pc0.devices");
	}

	/**
	 * setLength gives the file its exact size without writing any content; the player's durations
	 * and the "2.9MB" labels come from these sizes, for example 3000000 / 1048576 ≈ 2.86.
	 */
	private void file(String path, long size) throws IOException {
		try (RandomAccessFile f = new RandomAccessFile(new File(share.getRoot(), path), "rw")) {
			f.setLength(size);
		}
	}

	/**
	 * app.find fails with an AssertionError when no view has the label, so this turns absence into
	 * false for the checks below.
	 */
	private boolean shows(String label) {
		try {
			return app.find(label) != null;
		} catch (AssertionError e) {
			return false;
		}
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Joining with newlines lets one contains() or endsWith() check a run of consecutive commands.
	 */
	private String sent() {
		return String.join("\n", ShadowStreamerService.sent);
	}

	private String last() {
		return ShadowStreamerService.sent.get(ShadowStreamerService.sent.size() - 1);
	}

	/** A message of the engine, as the stand-in would post it. */
	private void post(int what, int arg1, int arg2) {
		// settle runs the pending work, so the handler has acted on the message before the
		// caller's assertion.
		screen.streamHandler.obtainMessage(what, arg1, arg2).sendToTarget();
		app.settle();
	}

	@Test
	public void browseListsDevicesFoldersAndFilesAndClosingResumesTheDesktop() {
		assertTrue(shows("Tuner") && shows("Movies") && shows("Shows") && shows(screen.getString(R.string.recently_viewed)));
		app.click("Movies");
		assertTrue(shows("Sub") && shows("a.avi") && shows("notes.txt"));
		app.click("Sub");
		assertTrue(shows("c.mkv") && !shows("a.avi"));
		// The three backs go Sub to Movies, then Movies to the root list, then the root list to
		// closing the panel.
		app.back();
		app.back();
		assertTrue(shows("Shows"));
		app.back();
		assertNull(screen.controlPanel);
		assertTrue(sent().endsWith("resumeStreaming 0"));
		assertTrue(screen.findViewById(R.id.screen_surface).isShown());
	}

	@Test
	public void deleteRemovesTheCheckedFilesOnThePcAndFromTheList() {
		app.click("Movies");
		app.menu("Delete");
		app.click("b.mp4");
		app.click("notes.txt");
		// Both names are sent relative to the Movies share as "\b.mp4" and "\notes.txt", not as
		// Movies paths.
		app.click("ImageButton");
		assertTrue(sent().contains("sendFileRemoveCommandToServer \\b.mp4\nsendFileRemoveCommandToServer \\notes.txt"));
		assertFalse(new File(share.getRoot(), "Movies/b.mp4").exists() || shows("b.mp4") || shows("notes.txt"));
		assertTrue(shows("a.avi") && new File(share.getRoot(), "Movies/a.avi").exists());
	}

	@Test
	public void theMoviePlayerSendsItsControlsAndShowsWhatThePcReports() {
		app.click("Movies");
		app.click("a.avi");
		assertTrue(sent().contains("startStreamingOnSecondaryScreen 1 0 \\a.avi 0.0 "));
		assertEquals("-00:24", text(R.id.total_time));
		// Each ff or rewind step moves the position by 10 s: 0 + 10 + 10 − 10 = 10, so the play
		// time reads 00:10.
		app.click("movie_ff");
		app.click("movie_ff");
		app.click("movie_rewind");
		assertEquals("00:10", text(R.id.play_time));
		// One speed step is 0.1, so 1.00X becomes 1.10X and speeddown sends -0.1.
		app.click("movie_speedup");
		assertEquals("1.10X", text(R.id.movie_speed));
		app.click("movie_speeddown");
		app.click("movie_playpause");
		app.click("movie_quality");
		app.click("movie_lock");
		assertTrue(sent().contains("moveMovieSpeed -0.1\nplayControlMovie\nchangeMovieQuality\nchangeMovieScale"));
		SeekBar volume = (SeekBar) screen.findViewById(R.id.movie_volume);
		int level = volume.getProgress();
		// The music stream was set to 5 in setup; one volume-down key press lowers the bar by
		// exactly one step.
		app.key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(level - 1, volume.getProgress());
		// Dragging the ball from x 0 to 120 sends a begin, moves and an end, and it changes the
		// play time away from 00:10.
		app.touch("slider_ball", 0, 10, 40, 10, 80, 10, 120, 10);
		assertTrue(sent().matches("(?s).*sliderMoveBegin\nsliderMove .*sliderMoveEnd"));
		assertNotEquals("00:10", text(R.id.play_time));
		app.click("movie_next");
		// Next stops the current stream before it starts b.mp4, and prev then returns to a.avi.
		assertTrue(sent().contains("stopStreaming 1\nstartStreamingOnSecondaryScreen 1 0 \\b.mp4 0.0 "));
		app.click("movie_prev");
		assertTrue(last().startsWith("startStreamingOnSecondaryScreen 1 0 \\a.avi 0.0 "));
	}

	@Test
	public void leavingTheMovieSavesItsPositionAndTheRecentList() {
		app.click("Movies");
		app.click("Sub");
		app.click("c.mkv");
		app.back();
		app.back();
		app.click("a.avi");
		app.click("movie_ff");
		app.back();
		// The row shows saved position/duration and size: 10 s of 24 s, and 3000000 bytes as
		// 2.9MB.
		assertTrue(shows("00:10/00:24 2.9MB"));
		assertEquals(2, prefs.getInt("PC1_CountRecently", 0));
		// An entry is comma-separated key::value pairs, with the path relative to the share; index
		// 0 holds c.mkv, the older of the two.
		assertEquals("dirIndex::0,path::\\Sub,name::c.mkv,last::0.0,duration::1.0,size::1000", prefs.getString("PC1_Recently0", null));
		app.back();
		app.click(screen.getString(R.string.recently_viewed));
		app.click("a.avi");
		// Choosing a.avi from the recent list resumes it at the stored 10.0 seconds.
		assertTrue(sent().contains("startStreamingOnSecondaryScreen 1 0 \\a.avi 10.0 "));
		app.back();
		app.click("c.mkv");
		// The path \Sub\c.mkv is rebuilt from the entry's stored path and name.
		assertTrue(sent().contains("startStreamingOnSecondaryScreen 1 0 \\Sub\\c.mkv 0.0 "));
	}

	@Test
	public void aMovieWhoseNameHasACommaOrThePairSeparatorComesBackWholeFromTheRecentList() throws IOException {
		// The name holds both the comma and the "::" that separate an entry's fields, yet it must
		// be restored intact.
		file("Movies/x, y::z.avi", 1000);
		app.click("Movies");
		app.click("x, y::z.avi");
		app.back();
		app.back();
		app.click(screen.getString(R.string.recently_viewed));
		app.click("x, y::z.avi");
		assertTrue(last().startsWith("startStreamingOnSecondaryScreen 1 0 \\x, y::z.avi 0.0 "));
	}

	@Test
	public void holdingTheVolumeBarKeepsTheMovieControlsPastTheAutoHideTime() {
		prefs.edit().putBoolean("movie auto hide menu", true).commit();
		app.click("Shows");
		app.click("s.avi");
		app.fingers("movie_volume", 5200, new float[] {10, 10, 40, 10}); // the controls hide 5 s after they show
		// The finger stays on the volume bar past the hide delay, so the bottom bar must still be
		// shown.
		assertTrue(screen.findViewById(R.id.movie_bottom).isShown());
	}

	@Test
	public void surfaceGesturesReachThePcAndTheBarsHideAndShowMoreThanOnce() {
		StreamerService.setGestureSettingValue(0, 6 << 16 | 6); // tap: show/hide controls, as the movie settings store it
		app.click("Shows");
		app.click("s.avi");
		View bottom = screen.findViewById(R.id.movie_bottom);
		View surface = screen.findViewById(R.id.movie_surface);
		// The bottom bar starts shown and each tap toggles it, so it is hidden after taps 1 and 3
		// and shown after tap 2.
		for (int i = 1; i <= 3; i++) {
			fingers(1, 0);
			// This waits at most 100 × 20 ms = 2 s for the i-th doMovie1Tap; split with -1 keeps a
			// trailing empty piece, so the length is the count + 1.
			for (int wait = 0; wait < 100 && sent().split("doMovie1Tap", -1).length <= i; wait++)
				AppDriver.sleep(20); // a tap waits 100 ms for a second one
			app.settle();
			assertEquals(i % 2 == 0, bottom.isShown());
		}
		assertEquals(screen.getString(R.string.tap) + "-Show/hide controls", text(R.id.text_movie_gesture_msg));
		long now = SystemClock.uptimeMillis();
		// These are dispatched with no wait, so the next one-finger tap arrives inside the
		// double-tap window, and the pair is sent as doMovie1DoubleTap.
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
		fingers(1, 0);
		// A move of +60 gives a swipe right, and two fingers moving −60 give a swipe left.
		fingers(1, 60);
		fingers(2, 0);
		fingers(2, -60);
		fingers(3, 0);
		assertTrue(sent().contains("doMovie1Tap\ndoMovie1Tap\ndoMovie1Tap\ndoMovie1DoubleTap\ndoMovie1SwipeRight\n"
				+ "doMovie2Tap\ndoMovie2SwipeLeft\ndoMovie3Tap"));
	}

	/** n fingers down on the movie surface, moved by dx, lifted. */
	private void fingers(int n, float dx) {
		// Fingers start 40 px apart at y 100 and end shifted by dx; for n = 2, dx = −60 the paths
		// are {100,100,40,100} and {140,100,80,100}.
		float[][] paths = new float[n][];
		for (int i = 0; i < n; i++)
			paths[i] = new float[] { 100 + 40 * i, 100, 100 + 40 * i + dx, 100 };
		app.fingers("movie_surface", 0, paths);
	}

	@Test
	public void aMovieThePcCannotPlayShowsTheFailureViewWhoseButtonReturnsToTheFiles() {
		app.click("Movies");
		// The row was listed before the file is removed, so the click still asks the PC to play a
		// file it no longer has.
		new File(share.getRoot(), "Movies/b.mp4").delete();
		app.click("b.mp4");
		assertTrue(screen.findViewById(R.id.playback_fail).isShown());
		app.click("playback_btn");
		assertTrue(shows("a.avi") && sent().endsWith("stopStreaming 1"));
	}

	@Test
	public void withThePcPlayerAMovieIsSentToThePcAndThePanelCloses() {
		// Back closes the panel so the config screen can switch on the PC player before the panel
		// is opened again.
		app.back();
		app.click("btn_config");
		app.click("config_movie");
		app.click("check_user_player");
		app.click("btn_channel");
		app.click("Shows");
		app.click("s.avi");
		assertTrue(sent().contains("playMoviePCPlayer \\s.avi 1\nresumeStreaming 0"));
		assertNull(screen.controlPanel);
	}

	@Test
	public void aCaptureDeviceStreamsAndItsChannelsQualityAndFailureFollowThePc() {
		app.click("Tuner");
		// The channel display starts at 1; Ch + and Ch − each send the new channel at once.
		assertTrue(sent().contains("startStreamingOnSecondaryScreen 2 1 Tuner 0.0 "));
		assertEquals("1", text(R.id.capture_ch_text));
		app.click("Ch +");
		assertEquals("2", text(R.id.capture_ch_text));
		app.click("Ch -");
		// Tapping the channel text opens the keypad, digits are appended (4 then 2 gives 42),
		// Clear empties it, and Go sends the typed channel 7.
		app.click("capture_ch_text");
		assertTrue(screen.findViewById(R.id.capture_ch_keyboard).isShown());
		app.click("capture_key4");
		app.click("capture_key2");
		assertEquals("42", text(R.id.capture_ch_text));
		app.click("Clear");
		app.click("capture_key7");
		app.click("Go");
		assertEquals("7", text(R.id.capture_ch_text));
		app.click("capture_surface");
		app.click("capture_quality");
		app.click("capture_quality");
		app.click("capture_lock");
		assertTrue(sent().contains("changeCaptureChannel 2\nchangeCaptureChannel 1\nchangeCaptureChannel 7\nchangeCaptureQuality\nchangeCaptureQuality\nchangeCaptureScale"));
		// After two quality clicks, the button shows the HD drawable.
		assertEquals(R.drawable.content_bt_hd, shadowOf(((ImageView) screen.findViewById(R.id.capture_quality)).getDrawable()).getCreatedFromResId());
		View surface = screen.findViewById(R.id.capture_surface);
		// A size 100 narrower than the surface's parent centres the surface with a left margin of
		// 50.
		post(1003, ((View) surface.getParent()).getWidth() - 100, 10);
		assertEquals(50, ((ViewGroup.MarginLayoutParams) surface.getLayoutParams()).leftMargin);
		SeekBar volume = (SeekBar) screen.findViewById(R.id.capture_volume);
		int level = volume.getProgress();
		app.key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(level - 1, volume.getProgress());
		post(1006, 0, 0);
		assertFalse(screen.findViewById(R.id.capture_bottom).isShown());
		post(1015, 0, 0);
		assertTrue(screen.findViewById(R.id.capture_fail).isShown());
		// The cancel button returns to the list, and the capture is stopped with stopStreaming 2.
		app.click("btn_cancel_fail");
		assertTrue(shows("Tuner") && sent().endsWith("stopStreaming 2"));
	}

	@Test
	public void choosingADeviceAgainStopsTheRunningCaptureBeforeTheNewOne() {
		app.click("Tuner");
		app.click("Tuner"); // through the list, as AppDriver taps a row
		// The running capture is stopped before the same device is started again.
		assertTrue(sent().contains("\nstopStreaming 2\nstartStreamingOnSecondaryScreen 2 1 Tuner 0.0 "));
	}

	@Test
	public void timesAreMinutesAndSecondsUpToAnHourThenHoursToo() {
		// Negative seconds show 00:00, and the second argument adds a leading minus; hours appear
		// from 3600 s, so 3725 s is 1:02:05.
		assertEquals("00:00", MoviePlayerView.formatTime(-5, false));
		assertEquals("-02:05", MoviePlayerView.formatTime(125, true));
		assertEquals("59:59", MoviePlayerView.formatTime(3599, false));
		assertEquals("1:00:00", MoviePlayerView.formatTime(3600, false));
		assertEquals("-1:02:05", MoviePlayerView.formatTime(3725, true));
	}

	@Test
	public void theSeekPreviewTheSavedPositionAndTheSurfaceMarginsFollowTheMovie() {
		app.click("Movies");
		app.click("a.avi");
		View surface = screen.findViewById(R.id.movie_surface);
		MoviePlayerView player = (MoviePlayerView) surface.getParent();
		// A quarter of 24 s gives 6 s played and 18 s left.
		player.updateSeekPreview(0.25f);
		assertEquals("00:06 -00:18", text(R.id.play_time) + " " + text(R.id.total_time));
		// A shortfall of 100 × 40 is split evenly into margins of 50 and 20 on each side; a width
		// larger than the player gives a left margin of 0.
		post(1003, player.getWidth() - 100, player.getHeight() - 40);
		ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) surface.getLayoutParams();
		assertEquals("50 20 50 20", margins.leftMargin + " " + margins.topMargin + " " + margins.rightMargin + " " + margins.bottomMargin);
		post(1003, player.getWidth() + 100, 10);
		assertEquals(0, margins.leftMargin);
		app.click("movie_ff");
		app.back();
		assertTrue(shows("00:10/00:24 2.9MB"));
		app.click("a.avi");
		app.click("movie_ff"); // 20 of 24 s: within 10 s of the end, so it starts over next time
		app.back();
		// The saved position is reset, so the row reads 00:00 and the entry stores last::0.0.
		assertTrue(shows("00:00/00:24 2.9MB") && prefs.getString("PC1_Recently0", "").contains("last::0.0"));
	}

	@Test
	public void theRecentListReplacesAMovieOfTheSameNameAndKeepsTheLatestThirty() {
		// Entry 5 lacks fields and is dropped, leaving 30; adding a.avi makes 31, so the oldest,
		// m0, goes. That puts m1 at index 0, m6 at index 4 (m5 is gone) and a.avi at 29.
		SharedPreferences.Editor editor = prefs.edit().putInt("PC1_CountRecently", 31);
		for (int i = 0; i < 31; i++)
			editor.putString("PC1_Recently" + i, "dirIndex::0,path::,name::m" + i + ".avi,last::0,duration::9,size::1");
		editor.putString("PC1_Recently5", "name::broken.avi").commit();
		app.click("Movies");
		app.click("a.avi");
		app.back();
		assertEquals(30, prefs.getInt("PC1_CountRecently", 0));
		assertTrue(prefs.getString("PC1_Recently0", "").contains("name::m1.avi"));
		assertTrue(prefs.getString("PC1_Recently4", "").contains("name::m6.avi")); // the incomplete entry is dropped
		assertTrue(prefs.getString("PC1_Recently29", "").contains("name::a.avi"));
		// Playing a.avi again replaces its entry instead of adding one, so the count stays 30 and
		// the last entry records 10.0.
		app.click("a.avi");
		app.click("movie_ff");
		app.back();
		assertEquals(30, prefs.getInt("PC1_CountRecently", 0));
		assertTrue(prefs.getString("PC1_Recently29", "").contains("name::a.avi,last::10.0"));
	}
}
