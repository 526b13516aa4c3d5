/*
 * Hosts the video surface and the playback controls for one stream, which is always started and
 * stopped on screen 1 through StreamerService. The constructor inflates the layout, attaches a
 * listener object to each control and schedules the first auto-hide. Callers feed it state with
 * setVideoSize, setPlaybackTime and onSeek, which later drive startStreaming, the time labels and
 * the slider. Volume methods change the music stream through AudioManager and then copy the
 * resulting level onto the volume SeekBar. toggleControls animates both bars and uses the
 * animating flag, cleared by animationEnded, to block a second toggle until an animation ends.
 */
package com.ralbera.AVStreamer;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Timer;

public class MoviePlayerView
		extends
		RelativeLayout {

	static final String TAG = MoviePlayerView.class.getSimpleName();

	private View.OnTouchListener touchListener = new MovieGestureListener(
			this);
	private Slider seekSlider;
	Context context;
	private GLSurfaceView.Renderer renderer;

	private TextView timeText;

	private TextView totalTimeText;

	TextView gestureMsgText;

	/**
	 * Last position and duration from setPlaybackTime; updateSeekPreview scales duration, and
	 * getPosition/getDuration return them.
	 */
	private int position = 0;

	private int duration = 0;

	AudioManager audioManager;

	Handler handler;

	private TextView speedText;

	/**
	 * Mute state tracked locally, since toggleMute flips this flag instead of reading one back.
	 */
	private boolean muted;
	StreamControlView callback;
	private int streamId;
	private String path;
	Handler uiHandler;
	View topBar;
	View bottomBar;
	/**
	 * Whether the bars are shown; toggleControls flips it when it starts an animation, not when
	 * the animation ends.
	 */
	boolean controlsVisible;
	boolean animating;
	/**
	 * Filled by setVideoSize and passed to startStreaming; both stay 0 until setVideoSize is
	 * called.
	 */
	private int videoWidth;
	private int videoHeight;
	private View failView;

	ScreenView screen;

	/**
	 * Shared by scheduleHide and stop; once stop cancels it, a later scheduleHide would throw
	 * IllegalStateException.
	 */
	Timer hideTimer = new Timer();

	public MoviePlayerView(Context c, GLSurfaceView.Renderer renderer,
			String path, int streamId, StreamControlView contentView) {
		super(c);

		final LayoutInflater inflater = LayoutInflater.from(c);
		inflater.inflate(R.layout.movie, this, true);

		/* assign variables */
		this.context = c;
		this.renderer = renderer;
		this.callback = contentView;
		this.path = path;
		this.streamId = streamId;

		setBackgroundColor(Color.BLACK);

		screen = (ScreenView) findViewById(R.id.movie_surface);
		// Render id 1 matches the screen number that startStreaming and stop pass to
		// StreamerService.
		screen.setRenderId(1);
		screen.setRenderer(new RenderCallbackAdapter(this));
		screen.setClickable(true);
		screen.setOnTouchListener(touchListener);

		findViewById(R.id.movie_quality).setOnClickListener(
				new QualityClickListener(this));
		findViewById(R.id.movie_prev).setOnClickListener(
				new PreviousMovieClickListener(this));
		findViewById(R.id.movie_rewind).setOnClickListener(
				new SeekBackwardClickListener(this));
		findViewById(R.id.movie_playpause).setOnClickListener(
				new PlayControlClickListener(this));
		findViewById(R.id.movie_ff).setOnClickListener(
				new SeekForwardClickListener(this));
		findViewById(R.id.movie_next).setOnClickListener(
				new NextMovieClickListener(this));
		findViewById(R.id.movie_lock)
				.setOnClickListener(new ScaleClickListener(this));
		findViewById(R.id.movie_speedup).setOnClickListener(
				new SpeedUpClickListener(this));
		findViewById(R.id.movie_speeddown).setOnClickListener(
				new SpeedDownClickListener(this));
		
		failView = findViewById (R.id.playback_fail);
		failView.setVisibility(INVISIBLE);
		Button b = (Button)findViewById (R.id.playback_btn);
		b.setOnClickListener(new PlaybackFailClickListener(this));

		seekSlider = (Slider) findViewById(R.id.play_slider);
		seekSlider.setListener(this);

		timeText = (TextView) findViewById(R.id.play_time);
		timeText.setText("00:00");

		totalTimeText = (TextView) findViewById(R.id.total_time);
		totalTimeText.setText("00:00");

		speedText = (TextView) findViewById(R.id.movie_speed);

		gestureMsgText = (TextView) findViewById(R.id.text_movie_gesture_msg);

		handler = new Handler();

		/* initialize audio manager and its values on view */
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		SeekBar volSeek = (SeekBar) findViewById(R.id.movie_volume);
		volSeek.setMax(maxVolume);
		volSeek.setProgress(curVolume);
		volSeek.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));

		/* schedule auto hide for menu */
		topBar = findViewById(R.id.movie_top);
		bottomBar = findViewById(R.id.movie_bottom);
		controlsVisible = true;
		// The bars start visible, so the first hide is queued here.
		scheduleHide();

		uiHandler = new Handler();
	}

	public static String formatTime(int duration, boolean hasminus) {
		if (duration < 0)
			duration = 0;

		// Values are whole units split by 3600 and 60: 3725 gives "1:02:05" and 125 gives "02:05".
		// hasminus only prefixes "-", and negative input is clamped to 0 first.
		if (duration >= 3600) {
			if (hasminus) {
				return String.format("-%d:%02d:%02d", duration / 3600,
						(duration / 60) % 60, duration % 60);
			} else {
				return String.format("%d:%02d:%02d", duration / 3600,
						(duration / 60) % 60, duration % 60);
			}
		} else {
			if (hasminus) {
				return String.format("-%02d:%02d", (duration / 60) % 60,
						duration % 60);
			} else {
				return String.format("%02d:%02d", (duration / 60) % 60,
						duration % 60);
			}
		}
	}

	final void scheduleHide() {
		// purge only drops cancelled tasks from the queue; a hide task that is still pending is
		// not cancelled, so each call adds another task that fires 5000 ms later.
		hideTimer.purge();
		hideTimer.schedule(new AutoHideMenuTask(this), 5000);
	}

	/**
	 * Stops rendering before the stream is stopped, hides the surface and cancels the hide timer,
	 * which cannot be reused afterwards.
	 */
	public final void stop() {
		screen.stop();
		StreamerService.stopStreaming(1);
		screen.setVisibility(View.INVISIBLE);
		hideTimer.cancel();
	}

	public final void startStreaming(float offset) {
		screen.setVisibility(VISIBLE);
		// Relies on setVideoSize having been called earlier; otherwise the size passed is 0 by 0.
		StreamerService.startStreamingOnSecondaryScreen(
				1, streamId, path, offset,
				videoWidth, videoHeight);
	}

	public final void setQuality(int value) {
		ImageView v = (ImageView) findViewById(R.id.movie_quality);
		// Only 0, 1 and 2 change the icon; any other value leaves the current image.
		if (value == 0) {
			v.setImageResource(R.drawable.content_bt_ld);
		} else if (value == 1) {
			v.setImageResource(R.drawable.content_bt_sd);
		} else if (value == 2) {
			v.setImageResource(R.drawable.content_bt_hd);
		}
	}

	public final void setVideoSize(int width, int height) {
		videoWidth = width;
		videoHeight = height;
	}

	public final void showGesture(int flags, String szGesture) {
		// The high 16 bits select the gesture category and the low 16 bits the entry within it;
		// flags 0x20003 give shift 2 and inc 3, so seek_forward[3] is used.
		int shift = (flags >> 16);
		int inc = (flags & 0xffff);

		// The pair shift 0 and inc 6 is remapped to category 6, which, like 0, has no sub-array,
		// so the category text is also used as the detail text.
		if ((shift == 0) && (inc == 6)) {
			shift = 6;
		}

		String szShift = context.getResources().getStringArray(
				R.array.movie_gesture)[shift];
		String szInc = null;
		if (shift == 1) {
			szInc = context.getResources().getStringArray(R.array.seek_back)[inc];
		} else if (shift == 2) {
			szInc = context.getResources().getStringArray(R.array.seek_forward)[inc];
		} else if (shift == 3) {
			szInc = context.getResources().getStringArray(R.array.speed_up)[inc];
		} else if (shift == 4) {
			szInc = context.getResources().getStringArray(R.array.speed_down)[inc];
		} else if (shift == 5) {
			szInc = context.getResources().getStringArray(
					R.array.playback_control)[inc];
		} else if (shift == 7) {
			szInc = context.getResources().getStringArray(
					R.array.volume_control)[inc];
		}

		if (szInc == null) {
			szInc = szShift;
		}

		// Gesture names with no match are shown unchanged.
		if (szGesture.equals("Tap1Finger")) {
			szGesture = context.getResources().getString(R.string.tap);
		} else if (szGesture.equals("Tap2Finger1")) {
			szGesture = context.getResources().getString(
					R.string.double_tap);
		} else if (szGesture.equals("SwipeLeft")) {
			szGesture = context.getResources().getString(
					R.string.swipe_left);
		} else if (szGesture.equals("SwipeRight")) {
			szGesture = context.getResources().getString(
					R.string.swipe_right);
		} else if (szGesture.equals("SwipeUp")) {
			szGesture = context.getResources()
					.getString(R.string.swipe_up);
		} else if (szGesture.equals("SwipeDown")) {
			szGesture = context.getResources().getString(
					R.string.swipe_down);
		} else if (szGesture.equals("Tap1Finger2")) {
			szGesture = context.getResources().getString(
					R.string.two_tap);
		} else if (szGesture.equals("Tap1Finger3")) {
			szGesture = context.getResources().getString(
					R.string.three_tap);
		} else if (szGesture.equals("Swipe2Left")) {
			szGesture = context.getResources().getString(
					R.string.two_swipe_left);
		} else if (szGesture.equals("Swipe2Right")) {
			szGesture = context.getResources().getString(
					R.string.two_swipe_right);
		} else if (szGesture.equals("Swipe2Up")) {
			szGesture = context.getResources().getString(
					R.string.two_swipe_up);
		} else if (szGesture.equals("Swipe2Down")) {
			szGesture = context.getResources().getString(
					R.string.two_swipe_down);
		}
		gestureMsgText.setText(szGesture + "-" + szInc);
		gestureMsgText.setVisibility(VISIBLE);
		// Each call creates its own Timer that runs HideControlsTask after 600 ms.
		Timer t = new Timer();
		t.schedule(new HideControlsTask(this), 600);
	}

	public final void showPlaybackFailed ()
	{
		Log.w (TAG, "failedPlayback");
		screen.stop();
		// GONE, unlike the INVISIBLE used by stop, takes the surface out of the layout while the
		// failure view and its retry button are shown.
		screen.setVisibility(GONE);
		failView.setVisibility(VISIBLE);
	}

	public final void updateSeekPreview(float position) {
		// position is a fraction of the duration: with duration 600 and 0.25, value is 150, so the
		// labels show "02:30" and "-07:30".
		int value = (int) (duration * position);
		totalTimeText.setText(formatTime(duration - value, true));
		timeText.setText(formatTime(value, false));
	}

	public final void setPlayPause(int state) {
		ImageView img = (ImageView) findViewById(R.id.movie_playpause);
		// State 0 shows the pause image and any other value shows the play image.
		if (state == 0) {
			img.setImageResource(R.drawable.movie_bt_pause);
		} else {
			img.setImageResource(R.drawable.movie_bt_play);
		}
	}

	public final void layoutSurface(int width, int height) {
		int my_width = getWidth();
		int my_height = getHeight();
		// The container size is raised to at least the video size, so neither margin is negative;
		// a 1280x720 view with a 960x720 video gives margins of 160 horizontally and 0 vertically.
		if (my_height < height) {
			my_height = height;
		}
		if (my_width < width) {
			my_width = width;
		}
		int marginH = (my_width - width) / 2;
		int marginV = (my_height - height) / 2;
		ViewGroup.MarginLayoutParams par = (MarginLayoutParams) screen
				.getLayoutParams();
		par.setMargins(marginH, marginV, marginH, marginV);
		screen.setLayoutParams(par);
	}

	public final int getPosition() {
		return position;
	}

	public final void setSpeedText(float speed) {
		speedText.setText(String.format("%1.2fX", speed));
	}

	public final void setPlaybackTime(int position, int duration) {
		seekSlider.setPosition(position, duration);
		// The total label counts down the remaining time, e.g. position 90 of 600 shows "-08:30".
		totalTimeText.setText(formatTime(duration - position, true));
		timeText.setText(formatTime(position, false));
		this.duration = duration;
		this.position = position;
	}

	public final int getDuration() {
		return duration;
	}

	public final void adjustVolume(float percent) {
		int maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		// percent is a fraction of the maximum; with maximum 15, 0.1 gives 1.5, truncated to 1,
		// and 0.05 truncates to 0 and is bumped to +1, so any nonzero swipe moves at least one
		// step.
		int diff = (int) (percent * maxVolume);
		if (diff == 0) {
			if (percent > 0) {
				diff = 1;
			} else {
				diff = -1;
			}
		}
		int newValue = curVolume + diff;
		// Only the upper bound is clamped here.
		if (newValue > maxVolume) {
			newValue = maxVolume;
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newValue,
				AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		SeekBar volSeek = (SeekBar) findViewById(R.id.movie_volume);
		volSeek.setMax(maxVolume);
		volSeek.setProgress(newValue);
	}

	public final void onSeek(int position, int duration) {
		Log.i(TAG, "seek:" + position + " duration:" + duration);
		seekSlider.setFuturePosition(position, duration);
	}

	// End of the bottom bar's animation: the controls can be toggled again.
	final void animationEnded() {
		animating = false;
	}

	public final void toggleControls() {
		if (animating)
			return;

		if (controlsVisible) {
			Animation apperUp = AnimationUtils.loadAnimation(context,
					R.anim.disapper_up);
			Animation apperDown = AnimationUtils.loadAnimation(context,
					R.anim.disapper_down);
			// On hide, the bottom bar's animation carries MenuAnimationEndListener and the top
			// bar's carries HideLayoutAnimationListener.
			apperDown.setAnimationListener(new MenuAnimationEndListener(this));
			apperUp.setAnimationListener(new HideLayoutAnimationListener(this));
			topBar.startAnimation(apperUp);
			bottomBar.startAnimation(apperDown);
			controlsVisible = false;
		} else {
			Animation apperUp = AnimationUtils.loadAnimation(context,
					R.anim.apper_up);
			Animation apperDown = AnimationUtils.loadAnimation(context,
					R.anim.apper_down);
			apperDown.setAnimationListener(new ShowLayoutAnimationListener(
					this));
			apperUp.setAnimationListener(new MenuShowAnimationListener(this));
			// On show, the top bar runs apper_down and the bottom bar runs apper_up, the bottom
			// one carrying MenuShowAnimationListener.
			topBar.startAnimation(apperDown);
			bottomBar.startAnimation(apperUp);
			controlsVisible = true;
		}
		animating = true;
	}

	public final void volumeDown() {
		// The level is read back after the adjustment, so the SeekBar shows what AudioManager
		// actually applied, including at the limits.
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		int maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		SeekBar volSeek = (SeekBar) findViewById(R.id.movie_volume);
		volSeek.setMax(maxVolume);
		volSeek.setProgress(curVolume);
	}

	public final void volumeUp() {
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		int maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		SeekBar volSeek = (SeekBar) findViewById(R.id.movie_volume);
		volSeek.setMax(maxVolume);
		volSeek.setProgress(curVolume);
	}

	public final void toggleMute() {
		muted = !muted;
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, muted);
		int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		SeekBar volSeek = (SeekBar) findViewById(R.id.movie_volume);
		// The SeekBar maximum is not reset here, only the level read back after muting.
		volSeek.setProgress(curVolume);
	}
	
	public final void showProgress ()
	{
		ProgressBar pb = (ProgressBar)findViewById (R.id.movie_progress);
		pb.setVisibility(VISIBLE);
	}
	
	public final void hideProgress ()
	{
		ProgressBar pb = (ProgressBar)findViewById (R.id.movie_progress);
		pb.setVisibility(INVISIBLE);
	}
}
