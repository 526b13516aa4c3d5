/*
 * Checks the streaming screen: opening a session, touch and trackpad input, the soft and hardware
 * keyboards and the key bar, the settings popup, the disconnect menu, connection loss, the
 * toolbar, sound, and the captured frame. A session is opened either from the root list over faked
 * Wi-Fi or by an ip_direct intent, and tests then compare ShadowStreamerService.sent,
 * StreamerService's settings and the views with what they expect. openFromRoot or openDirect must
 * run first, because they set the screen field that engine, shown and barKey read. sent() waits
 * for a given number of calls, copies them and clears the list, so consecutive sentIs checks each
 * see only the calls since the last one.
 */
package com.ralbera.AVStreamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralbera.AVStreamer.keyboard.KeyCodeMapper;
import com.ralbera.AVStreamer.keyboard.KeyView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreenActivityTest {
	final AppDriver app = new AppDriver();
	final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The activity of the current session, set only by the open helpers.
	 */
	ScreenActivity screen;

	@After
	public void restoreProperties() {
		System.clearProperty("avstreamer.pc0.resolutions");
	}

	/** Wi-Fi, no mobile data: the root screen connects without asking. */
	private ScreenActivity openFromRoot() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// No mobile network and a connected Wi-Fi network, so the root screen neither shows the
		// mobile-data notice nor refuses the connect.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		app.launch();
		app.click("PC1");
		return screen = (ScreenActivity) app.top();
	}

	private ScreenActivity openDirect(int port, String... extras) {
		Intent intent = new Intent(context, ScreenActivity.class).putExtra("method", "ip_direct")
				.putExtra("ip", "127.0.0.1").putExtra("port", port).putExtra("password", "");
		// Extras come as name and value pairs; an odd count throws at extras[i + 1].
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		return screen = (ScreenActivity) app.start(intent, -1);
	}

	/** A message from the engine, as StreamerService.update posts it. */
	private void engine(int what, int arg1) {
		// arg2 is always 0 here, and settle runs the message before the test looks at the views.
		screen.streamHandler.obtainMessage(what, arg1, 0).sendToTarget();
		app.settle();
	}

	private boolean shown(int id) {
		View view = screen.findViewById(id);
		// Null-safe because some views, such as the hint, may be absent altogether.
		return view != null && view.isShown();
	}

	private String message() {
		// Fails when no dialog is showing or it isn't an AlertDialog.
		return shadowOf((AlertDialog) app.dialog()).getMessage().toString();
	}

	private KeyView barKey(int index) {
		// Index 0 and 1 are the icon keys and index 2 is Ctrl, as the key-bar tests show.
		return (KeyView) ((ViewGroup) screen.findViewById(R.id.extend_key_base)).getChildAt(index);
	}

	/** What the PC received once it has count calls (the touch thread may lag), then cleared. */
	private List<String> sent(int count) {
		// Waits at most 100 * 20 ms = 2 s, then goes on with whatever arrived, so a missing call
		// shows up as a failed comparison rather than a hang.
		for (int i = 0; i < 100 && ShadowStreamerService.sent.size() < count; i++)
			AppDriver.sleep(20);
		app.settle();
		List<String> sent = new ArrayList<>(ShadowStreamerService.sent);
		ShadowStreamerService.sent.clear();
		return sent;
	}

	private void sentIs(String... calls) {
		// Compares the whole list in order, so an extra or late call fails too; with no arguments
		// it checks that nothing was sent, as the wait ends at once for a count of 0.
		assertEquals(Arrays.asList(calls), sent(calls.length));
	}

	// ---- 1. open a session

	@Test
	public void theRootScreenOpensASessionAtTheDisplaySizeWithTheHintAndCountsIt() {
		openFromRoot();
		android.view.Display display = screen.getWindowManager().getDefaultDisplay();
		// The session starts at the device display size.
		sentIs("initStreaming " + display.getWidth() + " " + display.getHeight());
		assertTrue(shown(R.id.hint));
		app.click("hint");
		assertFalse(shown(R.id.hint));
		// Each session opened from the root screen adds one to NormalConnectionCount.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context).getInt("NormalConnectionCount", 0));
	}

	@Test
	public void theDirectIntentConnectsAndAppliesTheResolutionAndAeroExtras() {
		// With DisplayHint off, the hint view is never added, hence the null check below.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("DisplayHint", false).commit();
		// Expected after these extras: a 1280 by 720 source, autofit off and aero disabled.
		openDirect(8200, "resolution_optimal", "on", "resolution_size", "1280X720", "aero_disable", "on");
		sentIs("initStreaming " + screen.screenWidth + " " + screen.screenHeight);
		assertEquals(1280, StreamerService.getSourceSize().width());
		assertEquals(720, StreamerService.getSourceSize().height());
		assertFalse(StreamerService.getAutoFit());
		assertTrue(StreamerService.getDisableAero());
		assertNull(screen.findViewById(R.id.hint));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void resolutionExtrasOtherThanOnOffOrWidthXHeightAreIgnored() {
		// Only "on", "off" and WIDTHXHEIGHT with a capital X are accepted; the lowercase size
		// leaves the width at 1920 and "yes" leaves aero enabled.
		openDirect(8200, "resolution_optimal", "off", "resolution_size", "1280x720", "aero_disable", "yes");
		assertFalse(StreamerService.getAutoFit());
		assertEquals(1920, StreamerService.getSourceSize().width());
		assertFalse(StreamerService.getDisableAero());
		StreamerService.setAutoFit(true);
		// An unrecognised resolution_optimal value leaves the autofit set just before it
		// unchanged.
		openDirect(8200, "resolution_optimal", "maybe", "aero_disable", "off");
		assertTrue(StreamerService.getAutoFit());
		assertFalse(StreamerService.getDisableAero());
	}

	@Test
	public void aDirectIntentWithoutAPasswordConnectsWithAnEmptyOne() {
		// No password extra at all, yet the session opens as with an empty one.
		Intent intent = new Intent(context, ScreenActivity.class).putExtra("method", "ip_direct")
				.putExtra("ip", "127.0.0.1").putExtra("port", 8200);
		screen = (ScreenActivity) app.start(intent, -1);
		assertFalse(screen.isFinishing());
		assertTrue(screen.findViewById(R.id.screen_surface).isShown());
	}

	@Test
	public void aFailedDirectConnectShowsConnectionFailedAndCloses() {
		// The test expects port 9999 to fail the connect, which toasts and finishes the activity.
		openDirect(9999);
		assertEquals("Connection Failed!", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	// ---- 2. mouse by touch

	@Test
	public void touchesOnTheDesktopReachTheEngineAndTheCursorFollows() {
		openFromRoot();
		app.click("hint");
		ShadowStreamerService.sent.clear();
		app.touch("screen_surface", 100, 100);
		// A single still touch is a begin and an end at the same point.
		sentIs("touchesBegin 100.0 100.0", "touchesEnd 100.0 100.0");
		app.touch("screen_surface", 100, 100, 110, 120, 150, 200);
		sentIs("touchesBegin 100.0 100.0", "touchesMove 100.0 100.0 110.0 120.0",
				"touchesMove 110.0 120.0 150.0 200.0", "touchesCancel");
		// The cursor is centred on the last point: with dpScale 1 the size is 64, so its margins
		// are 150 - 32 = 118 and 200 - 32 = 168.
		RelativeLayout.LayoutParams cursor = (RelativeLayout.LayoutParams) screen.cursorView.getLayoutParams();
		int size = (int) (64 * ScreenActivity.dpScale);
		assertEquals(150 - size / 2, cursor.leftMargin);
		assertEquals(200 - size / 2, cursor.topMargin);
		// Held for 800 ms, twice the 400 ms long-press timer, so a long press is reported.
		app.fingers("screen_surface", 800, new float[] {50, 50});
		sentIs("touchesBegin 50.0 50.0", "touchesLong");
		// Two still fingers give a two-finger tap; twoTouchBegan carries the midpoint of (100,100)
		// and (200,100), which is (150,100).
		app.fingers("screen_surface", 0, new float[] {100, 100}, new float[] {200, 100});
		sentIs("touchesBegin 100.0 100.0", "twoTouchBegan 150.0 100.0", "do2Tap", "twoTouchEnd", "touchesCancel");
		// Both fingers move 50 px down and the test expects the pair to report a move of 62.5.
		app.fingers("screen_surface", 0, new float[] {100, 100, 100, 150}, new float[] {200, 100, 200, 150});
		sentIs("touchesBegin 100.0 100.0", "twoTouchBegan 150.0 100.0", "twoTouchMove 0.0 62.5", "twoTouchEnd",
				"touchesCancel");
		app.fingers("screen_surface", 0, new float[] {100, 100, 60, 100}, new float[] {200, 100, 240, 100});
		// The gap between the fingers widens from 100 to 180 px, a growth of 80, the value the
		// test expects among the calls.
		assertTrue(sent(5).contains("scaleScreen 80.0"));
		app.fingers("screen_surface", 0, new float[] {100, 100}, new float[] {150, 100}, new float[] {200, 100});
		// The midpoint 125 comes from the first two fingers, (100 + 150) / 2, before the third
		// arrives.
		sentIs("touchesBegin 100.0 100.0", "twoTouchBegan 125.0 100.0", "do3Tap", "touchesCancel");
		float[][] swipes = {{-50, 0}, {50, 0}, {0, -50}, {0, 50}};
		String[] names = {"do3SwipeLeft", "do3SwipeRight", "do3SwipeUp", "do3SwipeDown"};
		for (int i = 0; i < 4; i++) {
			float[] d = swipes[i];
			app.fingers("screen_surface", 0, new float[] {100, 200, 100 + d[0], 200 + d[1]},
					new float[] {150, 200, 150 + d[0], 200 + d[1]}, new float[] {200, 200, 200 + d[0], 200 + d[1]});
			// Each swipe gives four calls and the third names the direction.
			assertEquals(names[i], sent(4).get(2));
		}
	}

	@Test
	public void aTwoFingerPanSendsEachStepOnceAndEndsWithoutATap() {
		openDirect(8200);
		ShadowStreamerService.sent.clear();
		// Three steps of 10 px must each be reported once, as 12.5, with no tap at the end.
		app.fingers("screen_surface", 0, new float[] {100, 100, 100, 110, 100, 120, 100, 130},
				new float[] {200, 100, 200, 110, 200, 120, 200, 130});
		sentIs("touchesBegin 100.0 100.0", "twoTouchBegan 150.0 100.0", "twoTouchMove 0.0 12.5", "twoTouchMove 0.0 12.5",
				"twoTouchMove 0.0 12.5", "twoTouchEnd", "touchesCancel");
	}

	@Test
	public void aTouchTheSystemCancelsIsCancelledOnThePcWithNoLongPressAfter() {
		openDirect(8200);
		ShadowStreamerService.sent.clear();
		long now = SystemClock.uptimeMillis();
		// Raw events dispatched to the view, so the cancel comes from the system rather than from
		// a finger lifting.
		screen.screenView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		screen.screenView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_CANCEL, 100, 100, 0));
		// Waiting past the timer proves the cancel also stopped the pending long press.
		AppDriver.sleep(600); // past the 400 ms long-press timer
		sentIs("touchesBegin 100.0 100.0", "touchesCancel");
	}

	@Test
	public void theInputModeButtonTogglesTrackpadModeWithItsMouseButtonsAndTheCursorTakesTheEnginesShape() {
		openDirect(8200);
		app.click("btn_inputmode");
		assertTrue(StreamerService.isRelativeMode());
		assertNotNull(screen.keyboardView);
		assertEquals(R.drawable.desk_bt_inputmode_relative_click,
				shadowOf(((android.widget.ImageView) screen.findViewById(R.id.btn_inputmode)).getDrawable()).getCreatedFromResId());
		android.widget.ImageView cursor = (android.widget.ImageView) screen.cursorView.findViewById(R.id.view_cursor);
		assertEquals(R.drawable.desk_icon_cursor_relative, shadowOf(cursor.getDrawable()).getCreatedFromResId());
		// The test expects message 1029 with arg1 3 to turn the cursor into the cross shape.
		engine(1029, 3);
		assertEquals(R.drawable.desk_cursor_cross, shadowOf(cursor.getDrawable()).getCreatedFromResId());
		ShadowStreamerService.sent.clear();
		// In trackpad mode a tap sends mouse button calls instead of touches.
		app.touch("screen_surface", 30, 240);
		sentIs("mouseDown 1 0", "mouseUp 1 0");
		app.click("btn_inputmode");
		assertFalse(StreamerService.isRelativeMode());
		// Leaving trackpad mode removes the keyboard view and restores the direct cursor.
		assertNull(screen.keyboardView);
		assertEquals(R.drawable.desk_icon_cursor_direct, shadowOf(cursor.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void theCursorIsAnchoredToTheRightAndBottomEdgesOnlyNearThem() {
		openDirect(8200);
		int size = (int) (64 * ScreenActivity.dpScale), w = screen.screenWidth, h = screen.screenHeight;
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) screen.cursorView.getLayoutParams();
		// A first move near the top left corner, so the later moves show the anchors switching
		// both ways.
		ScreenActivity.moveCursor(screen, 100, 100);
		ScreenActivity.moveCursor(screen, w - 2, h - 2);
		// Near the edges the cursor is anchored right and bottom: with size 64 the right margin is
		// w - (64 + w - 2 - 32) = 2 - 32 = -30, and likewise at the bottom.
		assertEquals(w - (size + w - 2 - size / 2), p.rightMargin);
		assertEquals(h - (size + h - 2 - size / 2), p.bottomMargin);
		assertEquals(RelativeLayout.TRUE, p.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
		assertEquals(RelativeLayout.TRUE, p.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
		// Moving back clears the right margin and anchors the cursor left and top again.
		ScreenActivity.moveCursor(screen, 100, 100);
		assertEquals(100 - size / 2, p.leftMargin);
		assertEquals(0, p.rightMargin);
		assertEquals(RelativeLayout.TRUE, p.getRule(RelativeLayout.ALIGN_PARENT_LEFT));
		assertEquals(RelativeLayout.TRUE, p.getRule(RelativeLayout.ALIGN_PARENT_TOP));
		// With the key bar shown, a point 2 px above the bottom keeps the top anchor, so the
		// cursor stays above the bar.
		screen.findViewById(R.id.extend_key).setVisibility(View.VISIBLE);
		ScreenActivity.moveCursor(screen, 100, h - 2);
		assertEquals(h - 2 - size / 2, p.topMargin);
		assertEquals(0, p.bottomMargin);
	}

	// ---- 3. keyboard

	@Test
	public void theKeyboardButtonOpensTheSoftKeyboardAndTypingReachesTheEngine() {
		openDirect(8200);
		app.click("btn_keyboard");
		assertTrue(shown(R.id.extend_key));
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		ShadowStreamerService.sent.clear();
		// The connection is taken from the hidden IME field so the test can play the keyboard's
		// part directly.
		InputConnection ime = screen.imeInput.onCreateInputConnection(new EditorInfo());
		ime.commitText("ab", 1);
		ime.setComposingText("x", 1);
		ime.setComposingText("y", 1);
		ime.commitText("y", 1);
		ime.commitText("z", 1);
		ime.deleteSurroundingText(1, 0);
		ime.commitText("\n", 1);
		// Committed text goes out one character at a time as its code ('a' is 97), composing
		// updates become composing calls, a deletion is backspace 8 and Enter is 13.
		sentIs("sendKeyNormal 97 0", "sendKeyNormal 98 0", "sendKeyNormal 120 0", "sendKeyComposing 121 98",
				"sendKeyComposing 121 98", "sendKeyEndComposing 122 121", "sendKeyExtend 8 121", "sendKeyExtend 13 0");
	}

	@Test
	public void aCharacterTypedOnTheSoftKeyboardAfterAHardwareKeyIsSentAlone() {
		openDirect(8200);
		app.click("btn_keyboard");
		ShadowStreamerService.sent.clear();
		// The hardware key is sent as keyDown and keyUp, and the next soft-keyboard character is
		// still sent on its own as sendKeyNormal.
		app.key(KeyEvent.KEYCODE_A);
		app.ime("b");
		sentIs("keyDown 97 1 0", "keyUp 97 1 0", "sendKeyNormal 98 0");
	}

	@Test
	public void deletingSeveralCharactersAtOnceSendsABackspaceForEachAndReopeningTheKeyboardSendsNone() {
		openDirect(8200);
		app.click("btn_keyboard");
		// Typed first so there are characters to delete, then the list is cleared.
		app.ime("xyz");
		ShadowStreamerService.sent.clear();
		screen.imeInput.onCreateInputConnection(new EditorInfo()).deleteSurroundingText(2, 0);
		// Two characters deleted at once give two backspaces; reopening the keyboard must send
		// nothing.
		sentIs("sendKeyExtend 8 120", "sendKeyExtend 8 120");
		app.click("btn_keyboard");
		sentIs();
	}

	@Test
	public void hardwareKeysSendKeyDownAndUpWithModifiers() {
		openDirect(8200);
		ShadowStreamerService.sent.clear();
		app.key(KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.KEYCODE_A);
		app.key(KeyEvent.KEYCODE_F5);
		// The modifier's keyDown comes first and its keyUp last, wrapping the A pair, and all four
		// carry the same modifier value.
		sentIs("keyDown 162 0 8", "keyDown 97 1 8", "keyUp 97 1 8", "keyUp 162 0 8", "keyDown 116 0 0", "keyUp 116 0 0");
	}

	@Test
	public void keyCodesMapToLowerCaseCharactersAndWindowsVirtualKeys() {
		assertEquals('c', KeyCodeMapper.keyCodeToLowerChar(KeyEvent.KEYCODE_C));
		assertEquals('0', KeyCodeMapper.keyCodeToLowerChar(KeyEvent.KEYCODE_0));
		assertEquals(0, KeyCodeMapper.keyCodeToLowerChar(KeyEvent.KEYCODE_SPACE));
		assertEquals('A', KeyCodeMapper.keyCodeToChar(KeyEvent.KEYCODE_A));
		// Keys without a character map to Windows virtual-key codes: 0x60 numpad 0, 0x7B F12, 0xA1
		// right Shift; unmapped keys give 0.
		assertEquals(0x60, KeyCodeMapper.keyCodeToChar(KeyEvent.KEYCODE_NUMPAD_0));
		assertEquals(0x7B, KeyCodeMapper.keyCodeToChar(KeyEvent.KEYCODE_F12));
		assertEquals(0xA1, KeyCodeMapper.keyCodeToChar(KeyEvent.KEYCODE_SHIFT_RIGHT));
		assertEquals('&', KeyCodeMapper.keyCodeToChar(KeyEvent.KEYCODE_DPAD_UP));
		assertEquals('\r', KeyCodeMapper.keyCodeToChar(KeyEvent.KEYCODE_ENTER));
		assertEquals(0, KeyCodeMapper.keyCodeToChar(KeyEvent.KEYCODE_VOLUME_UP));
	}

	@Test
	public void theKeyBarSendsStickyModifiersHotKeysAndFunctionKeysAnd1035ReleasesThem() {
		openDirect(8200);
		app.click("btn_keyboard");
		ShadowStreamerService.sent.clear();
		// Ctrl stays selected after its click and the F1-F12 key only switches the bar to the
		// function keys, so four calls come from five clicks.
		app.click("Ctrl");
		app.click("Esc");
		app.click("Win+R");
		app.click("F1-F12");
		app.click("F5");
		sentIs("sendAccessoryKey 2 false 17", "sendAccessoryKey 0 false 27", "sendAccessoryHotKey 4 3",
				"sendAccessoryKey 0 false 116");
		View ctrl = barKey(2);
		assertEquals("Ctrl", ((KeyView) ctrl).getLabel());
		assertTrue(ctrl.isSelected());
		// Message 1035 releases the sticky Ctrl, so clicking it again sends it again.
		engine(1035, 0);
		assertFalse(ctrl.isSelected());
		app.click("Ctrl");
		sentIs("sendAccessoryKey 2 false 17");
	}

	@Test
	public void theKeyBarsIconKeysOpenTheStatementRowAndTheCustomKeyboard() {
		openDirect(8200);
		app.click("btn_keyboard");
		// Index 1 opens the row for typing a whole statement at once.
		barKey(1).performClick();
		EditText statement = (EditText) ((ViewGroup) screen.findViewById(R.id.extend_key2_base)).getChildAt(0);
		assertTrue(statement.isShown());
		ShadowStreamerService.sent.clear();
		statement.setText("hi");
		// Done sends each character of the statement and hides the row.
		statement.onEditorAction(EditorInfo.IME_ACTION_DONE);
		sentIs("sendKeyNormal 104 0", "sendKeyNormal 105 0");
		assertFalse(shown(R.id.extend_key2));
		// Index 0 opens the custom keyboard.
		barKey(0).performClick();
		assertNotNull(screen.keyboardView);
	}

	@Test
	public void theKoreanJapaneseAndChineseKeysSendTheirInputModeKey() {
		String[] locales = {"ko-rKR", "ja-rJP", "zh-rCN"};
		for (String locale : locales) {
			// The locale is set before each session so its key bar is built for that language;
			// sent is never cleared here, so the three calls gather, and the filter keeps only the
			// accessory keys.
			RuntimeEnvironment.setQualifiers(locale);
			openDirect(8200);
			barKey(0).performClick();
		}
		assertEquals(Arrays.asList("sendAccessoryKey 16 false 21", "sendAccessoryKey 16 false 21", "sendAccessoryKey 16 false 25"),
				Arrays.asList(ShadowStreamerService.sent.stream().filter(s -> s.startsWith("sendAcc")).toArray()));
	}

	// ---- 4. settings popup

	@Test
	public void theSettingsPopupOpensRepeatedlyAndStoresEachSettingThroughTheEngine() {
		openDirect(8200);
		// Three toggles leave the popup open, so it can be opened again after closing.
		app.click("btn_config");
		app.click("btn_config");
		app.click("btn_config");
		assertTrue(screen.settingsPopup.isPopupShown());
		app.click("config_resolution");
		app.click("1280 X 720");
		// Back returns from the resolution page to the main page, which shows the choice.
		app.back();
		assertEquals("1280 X 720", ((TextView) screen.findViewById(R.id.resolution_text)).getText().toString());
		assertEquals(1280, StreamerService.getSourceSize().width());
		assertFalse(StreamerService.getAutoFit());
		app.click("config_monitor");
		app.click("Monitor 1");
		app.back();
		app.click("check_aero");
		app.click("check_use_autoinput");
		app.click("check_use_trackpad");
		((SeekBar) screen.findViewById(R.id.seek_speed)).setProgress(50);
		((SeekBar) screen.findViewById(R.id.seek_accel)).setProgress(25);
		assertTrue(StreamerService.getDisableAero() && StreamerService.getAutoInput() && StreamerService.isRelativeMode());
		// The sliders map linearly: progress 50 gives a speed of 1.5 and progress 25 an
		// acceleration of 0.35.
		assertEquals(1.5f, StreamerService.getMouseSpeed(), 1e-6);
		assertEquals(0.35f, StreamerService.getMouseAccel(), 1e-6);
		// Closing and reopening the popup must show the stored settings again; choosing a fixed
		// size left best size unchecked.
		app.click("btn_config");
		assertFalse(screen.settingsPopup.isPopupShown());
		app.click("btn_config");
		assertTrue(((CheckBox) screen.findViewById(R.id.check_aero)).isChecked());
		assertTrue(((CheckBox) screen.findViewById(R.id.check_use_trackpad)).isChecked());
		assertFalse(((CheckBox) screen.findViewById(R.id.check_use_bestsize)).isChecked());
		assertEquals(25, ((SeekBar) screen.findViewById(R.id.seek_accel)).getProgress());
		assertEquals(0.35f, StreamerService.getMouseAccel(), 1e-6);
		app.click("check_use_bestsize");
		assertTrue(StreamerService.getAutoFit());
	}

	@Test
	public void theDesktopAndMoviePagesStoreTheirOptionsAndGestureChoices() {
		openDirect(8200);
		app.click("btn_config");
		app.click("config_desktop");
		app.click("check_remote_cursor");
		app.click("check_disable_pinch");
		// Opens the gesture choice for the three-finger upward swipe.
		app.click("config_desktop_swipe3up");
		app.click("Middle click");
		app.back();
		assertTrue(StreamerService.getRemoteCursor() && StreamerService.getDisableDesktopPinch());
		// The choice is stored as 2 and its text shown on the page.
		assertEquals(2, StreamerService.getDesktopGesture(8));
		assertEquals("Middle click", ((TextView) screen.findViewById(R.id.text_desktop_swipe3up)).getText().toString());
		app.back();
		app.click("config_movie");
		app.click("check_movie_autonext");
		app.click("config_movie_double_tap");
		app.click("Seek forward");
		// The movie double tap takes two choices, an action and an amount.
		app.click("1 minute");
		app.back();
		app.back();
		assertTrue(StreamerService.getMovieAutoNext());
		// Both halves hold 2, 2 << 16 | 2 = 131074, and the page shows the two texts on two lines.
		assertEquals(2 << 16 | 2, StreamerService.getGestureSettingValue(3));
		assertEquals("Seek forward\n1 minute", ((TextView) screen.findViewById(R.id.text_movie_double_tap)).getText().toString());
	}

	@Test
	public void theResolutionListUnpacksHeightAndWidthAndChecksTheCurrentSize() {
		System.setProperty("avstreamer.pc0.resolutions", "2560x1440,800x600");
		openDirect(8200, "resolution_size", "800X600");
		app.click("btn_config");
		assertEquals("800 X 600", ((TextView) screen.findViewById(R.id.resolution_text)).getText().toString());
		app.click("config_resolution");
		// The list is the first child of the page the switcher shows.
		android.widget.ListView list = (android.widget.ListView) ((ViewGroup) screen.settingsPopup.switcher.getCurrentView()).getChildAt(0);
		assertEquals("2560 X 1440", list.getItemAtPosition(0));
		// The current 800 by 600 is the second entry, so position 1 is checked.
		assertEquals(1, list.getCheckedItemPosition());
		app.click("2560 X 1440");
		assertEquals(1440, StreamerService.getSourceSize().height());
	}

	@Test
	public void theMouseSlidersConvertProgressToSpeedAndAccelerationAndBack() {
		openDirect(8200);
		StreamerService.setMouseSpeed(2.5f);
		StreamerService.setMouseAccel(0.6f);
		app.click("btn_config");
		SeekBar speed = (SeekBar) screen.findViewById(R.id.seek_speed), accel = (SeekBar) screen.findViewById(R.id.seek_accel);
		// The pairs asserted fit speed = 1 + progress / 100 and accel = 0.1 + progress / 100: 2.5
		// gives 150, 0.6 gives 50, 200 gives 3.0, 0 gives 0.1 and 55 gives 1.55.
		assertEquals(150, speed.getProgress());
		assertEquals(50, accel.getProgress());
		speed.setProgress(200);
		accel.setProgress(0);
		assertEquals(3.0f, StreamerService.getMouseSpeed(), 1e-6);
		assertEquals(0.1f, StreamerService.getMouseAccel(), 1e-6);
		speed.setProgress(55);
		// Closing and reopening must keep the slider where it was left.
		app.click("btn_config");
		app.click("btn_config");
		assertEquals(55, speed.getProgress());
		assertEquals(1.55f, StreamerService.getMouseSpeed(), 1e-6);
	}

	// ---- 5. disconnect menu

	@Test
	public void disconnectAsksThenClosesTheSessionAndTellsThePc() {
		openFromRoot();
		ShadowStreamerService.sent.clear();
		app.click("btn_disconnect");
		app.click("Disconnect");
		assertEquals(context.getString(R.string.disconnect_message), message());
		// Confirming ends the session with stopStreaming then disconnectToServer and returns to
		// the root screen.
		app.click(context.getString(android.R.string.yes));
		assertTrue(app.top() instanceof RootActivity);
		sentIs("stopStreaming 0", "disconnectToServer");
	}

	@Test
	public void lockSendsAtOnceAndRestartAndShutDownAskSendAndClose() {
		openFromRoot();
		ShadowStreamerService.sent.clear();
		app.click("btn_disconnect");
		app.click("Lock");
		// Lock asks nothing and keeps the session open.
		sentIs("endControlLock");
		app.click("btn_disconnect");
		app.click("Shut down");
		assertEquals(context.getString(R.string.halt_message), message());
		// No sends nothing; the Restart confirmed next sends its call before the usual disconnect.
		app.click(context.getString(android.R.string.no));
		app.click("btn_disconnect");
		app.click("Restart");
		app.click(context.getString(android.R.string.yes));
		sentIs("endControlReboot", "stopStreaming 0", "disconnectToServer");
		assertTrue(app.top() instanceof RootActivity);
		// A new session from the list, as the restart closed the last one.
		app.click("PC1");
		ShadowStreamerService.sent.clear();
		app.click("btn_disconnect");
		app.click("Shut down");
		app.click(context.getString(android.R.string.yes));
		sentIs("endControlHalt", "stopStreaming 0", "disconnectToServer");
		assertTrue(app.top() instanceof RootActivity);
	}

	// ---- 6. connection loss

	@Test
	public void aLostConnectionShowsTheReconnectOverlayWhoseRetryAndExitWork() {
		openDirect(8200);
		// The test expects message 1018 to show the reconnect button and 1005 the error text;
		// Reconnect hides both and Exit finishes the activity.
		engine(1018, 0);
		assertTrue(shown(R.id.btn_reconnect));
		engine(1005, 0);
		assertTrue(shown(R.id.reconnect_error));
		app.click("Reconnect");
		assertFalse(shown(R.id.reconnect_error));
		assertFalse(shown(R.id.btn_reconnect));
		engine(1018, 0);
		app.click("Exit");
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theSecurityCodeDialogSendsTheCodeOnOkAndCancel() {
		openDirect(8200);
		ShadowStreamerService.sent.clear();
		// The code typed is sent in both cases, with true for OK and false for Cancel.
		engine(1016, 0);
		app.type("computer_security", "1234");
		app.click(context.getString(android.R.string.ok));
		engine(1016, 0);
		app.type("computer_security", "99");
		app.click(context.getString(android.R.string.cancel));
		sentIs("clickedPasswordAlert true 1234", "clickedPasswordAlert false 99");
	}

	@Test
	public void theMobileDataNoticeClosesTheSession() {
		openDirect(8200);
		// The test expects message 1036 to show the reconnect_block_msg dialog, whose OK ends the
		// session.
		engine(1036, 0);
		assertEquals(context.getString(R.string.reconnect_block_msg), message());
		app.click(context.getString(android.R.string.ok));
		assertTrue(screen.isFinishing());
	}

	// ---- 7. toolbar

	@Test
	public void theGripperMenuAndADragToggleTheToolbar() {
		openDirect(8200);
		View bar = screen.findViewById(R.id.screen_control);
		app.click("btn_gripper");
		assertFalse(screen.toolbarExpanded);
		// Collapsed, the bar moves down by 56 dp; expanded, its margin is 0.
		assertEquals((int) (-56 * ScreenActivity.dpScale), ((RelativeLayout.LayoutParams) bar.getLayoutParams()).bottomMargin);
		app.click("btn_gripper");
		assertTrue(screen.toolbarExpanded);
		assertEquals(0, ((RelativeLayout.LayoutParams) bar.getLayoutParams()).bottomMargin);
		// The menu key also collapses the bar.
		app.key(KeyEvent.KEYCODE_MENU);
		assertFalse(screen.toolbarExpanded);
		// A drag upwards on the gripper expands the bar.
		app.touch("btn_gripper", 5, 5, 5, -20);
		assertTrue(screen.toolbarExpanded);
	}

	@Test
	public void aDragOnTheGripperShowsTheToolbarUpwardsAndHidesItDownwards() {
		openDirect(8200);
		app.touch("btn_gripper", 5, 5, 5, -20);
		assertTrue(screen.toolbarExpanded);
		app.touch("btn_gripper", 5, 5, 5, 60);
		assertFalse(screen.toolbarExpanded);
		// A second drag downwards leaves the bar collapsed rather than toggling it back.
		app.touch("btn_gripper", 5, 5, 5, 60);
		assertFalse(screen.toolbarExpanded);
	}

	@Test
	public void engineGestureMessagesHideTheKeysToggleTheKeyboardsAndTheToolbar() {
		openDirect(8200);
		app.click("btn_keyboard");
		// The test expects 1009 to hide the key bar, 1010 and 1011 to open and close the custom
		// keyboard, and 1012 to collapse the toolbar.
		engine(1009, 0);
		assertFalse(shown(R.id.extend_key));
		engine(1010, 0);
		assertNotNull(screen.keyboardView);
		engine(1011, 0);
		assertNull(screen.keyboardView);
		engine(1012, 0);
		assertFalse(screen.toolbarExpanded);
	}

	// ---- 8. sound and the frozen frame

	@Test
	public void theEnginesAudioPlaysUntilTheSessionEnds() {
		openFromRoot();
		// Leaves time for playback to start.
		AppDriver.sleep(300);
		assertNotNull(StreamerService.audioTrack);
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, StreamerService.audioTrack.getPlayState());
		// Back asks to disconnect; Yes ends the session, which must release the track.
		app.back();
		app.click(context.getString(android.R.string.yes));
		assertTrue(app.top() instanceof RootActivity);
		assertNull(StreamerService.audioTrack);
		assertTrue(StreamerService.audioEnded);
	}

	@Test
	public void openingTheControlPanelCapturesTheLastFrameAsTheBackground() {
		openDirect(8200);
		// A real surface for the render thread, handed over through a holder that returns it.
		Surface surface = new Surface(new SurfaceTexture(0));
		ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Surface getSurface() {
				return surface;
			}
		};
		screen.screenView.surfaceCreated(holder);
		screen.screenView.surfaceChanged(holder, 0, 320, 240);
		// Leaves time for a 320 by 240 frame to be drawn before the capture.
		AppDriver.sleep(300);
		app.click("btn_channel");
		BitmapDrawable frame = (BitmapDrawable) screen.screenFrame.getBackground();
		assertEquals(320, frame.getBitmap().getWidth());
		// The frame becomes the background and pauseStreaming is sent, yet streamingPaused must
		// stay false.
		assertFalse(screen.streamingPaused);
		assertTrue(ShadowStreamerService.sent.contains("pauseStreaming 0"));
	}

	@Test
	public void stoppingRightAfterTheSurfaceIsCreatedEndsTheRenderThread() {
		openDirect(8200);
		ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder();
		screen.screenView.surfaceCreated(holder);
		// Stopping at once must still end the render thread, which reports renderDestroy.
		screen.screenView.stop();
		assertTrue(ShadowStreamerService.rendered.toString(), ShadowStreamerService.rendered.contains("renderDestroy 0"));
	}
}
