/*
 * Runs a remote-desktop session screen: it shows the streamed picture in a ScreenView, sends
 * touch, mouse and key input to StreamerService through its static calls, and stacks input layers
 * on top: a toolbar, custom on-screen keyboards, the soft keyboard with extra key bars, a keyboard
 * editor overlay, a control panel and a reconnect view. onCreate measures the display and then
 * either starts streaming at that size or, for an "ip_direct" launch, connects on a background
 * thread with a ComputerData built from intent extras. The static helpers take the activity as an
 * argument so that listener and handler classes can reach its fields. The keyboardShown and
 * mouseModeActive flags decide which keyboard view sits in screenUi, and settingsPopup,
 * overlayPanel and controlPanel decide what Back closes. onResume registers the handler and binds
 * the service; onPause undoes both and finishes the activity.
 */
package com.ralbera.AVStreamer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralbera.AVStreamer.info.ComputerData;
import com.ralbera.AVStreamer.keyboard.KeyDef;
import com.ralbera.AVStreamer.keyboard.KeyView;
import com.ralbera.AVStreamer.keyboard.CustomKeyboardView;
import com.ralbera.AVStreamer.keyboard.KeyboardSettingView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

public class ScreenActivity extends Activity {
	static final String logTag = ScreenActivity.class.getSimpleName();
	/**
	 * Bits of resolutionFlags: optimalFlag means optimalResolution was given, sizeFlag means
	 * resolutionWidth and resolutionHeight were given, aeroFlag means disableAero was given.
	 */
	private final int optimalFlag = 0x1;
	private final int sizeFlag = 0x2;
	private final int aeroFlag = 0x4;

	/**
	 * Handed to StreamerService in onCreate and again in onResume, and replaced with null in
	 * onPause, so service messages reach the activity only while it is in the foreground.
	 */
	Handler streamHandler;
	ScreenView screenView;
	/**
	 * True while a toolbar slide animation runs; toggleToolbar ignores calls until
	 * clearToolbarAnimating resets it.
	 */
	boolean toolbarAnimating;
	boolean toolbarExpanded;
	FrameLayout screenFrame;
	/**
	 * Created lazily by showOverlay and reused, and set back to null only by clearOverlayPanel;
	 * while it is non-null, Back goes to it before the control panel.
	 */
	KeyboardSettingView overlayPanel;
	CustomKeyboardView keyboardView;
	StreamControlView controlPanel;
	CursorView cursorView;
	RelativeLayout screenUi;
	EditText imeInput;
	
	/**
	 * True only when the intent extra "method" is "ip_direct".
	 */
	boolean directConnect;
	int resolutionFlags;
	boolean optimalResolution;
	int resolutionWidth;
	int resolutionHeight;
	boolean disableAero;
	/**
	 * True only while the keyboard from toggleKeyboard is on screen; the mouse keyboard from
	 * showMouseKeyboard does not set it.
	 */
	private boolean keyboardShown;
	boolean streamingPaused;
	
	/**
	 * Display size in pixels, used to keep the cursor view on screen and to decide the
	 * soft-keyboard shift; falls back to 800 by 480 when the display reports no size.
	 */
	int screenWidth;
	int screenHeight;
	
	/**
	 * The device list and the movie directory list each arrive separately; these hold the first
	 * one until its partner arrives, and resetListState clears them.
	 */
	private List movieDirList;
	private boolean movieDirListReady;
	private List deviceList;
	private boolean deviceListReady;
	
	/**
	 * Display density from onCreate, used to turn dp sizes into pixels; for example a 40 dp key at
	 * density 2.0 is 80 pixels wide.
	 */
	public static float dpScale;
	
	/**
	 * Created anew by buildKeyButtons, so it is null until the key bar has been built once.
	 */
	List selectedKeys;
	View reconnectView;
	
	PopupLayout settingsPopup;
	
	/**
	 * True while the relative-mouse keyboard is meant to be shown; dismissKeyboardView(true)
	 * brings that keyboard back when another one closes.
	 */
	boolean mouseModeActive;
	public StreamerService streamerService;
	
	private ServiceConnection serviceConnection = new StreamerServiceConnection(this);
	
    private GlRenderer screenRenderer = new GlRenderer(this, 0);
    GlRenderer movieRenderer = new GlRenderer(this, 1);
    
	Queue<MotionEvent> pendingMouseEvents = new LinkedList<MotionEvent>();
	Queue<KeyView> heldKeys = new LinkedList<KeyView>();
	
	private TouchHandler touchHandler = new TouchHandler(this);
	
	private View.OnTouchListener keyboardTouchListener = new ScreenTouchListener(this);

	/**
	 * Last point given to moveCursor; showSoftKeyboard reads lastY to decide whether to shift the
	 * screen up.
	 */
	int lastX;
	int lastY;
	View gripper;

	/**
	 * The view id of each key is its index in KeyDef.functionKeys. The bar is cleared first, so
	 * rebuilding does not duplicate keys.
	 */
	static void buildExtraKeys(ScreenActivity activity) {
		LinearLayout linear = (LinearLayout) activity.findViewById(R.id.extend_key2_base);
		linear.removeAllViews();
		KeyDef[] keys = KeyDef.functionKeys;
		for (int counter = 0; counter < keys.length; ++counter) {
			KeyView keyView = new KeyView(activity);
			keyView.setLabel(keys[counter].label);
			keyView.setId(counter);
			// KeyDef.keyCode goes into KeyView.character and KeyDef.type into KeyView.keyCode, the
			// same mapping buildKeyButtons uses.
			keyView.character = keys[counter].keyCode;
			keyView.keyCode = keys[counter].type;
			keyView.modifiers = keys[counter].modifiers;
			// Each function key is 40 dp wide and as tall as the bar.
			linear.addView(keyView, new ViewGroup.LayoutParams((int) (dpScale * 40f), ViewGroup.LayoutParams.MATCH_PARENT));
			keyView.setClickable(true);
			keyView.setOnClickListener(new FunctionKeyClickListener(activity));
		}
	}

	static void clearToolbarAnimating(ScreenActivity activity) {
		activity.toolbarAnimating = false;
	}

	static void clearOverlayPanel(ScreenActivity activity) {
		activity.overlayPanel = null;
	}

	/**
	 * Thin static bridges so listener classes can send input through StreamerService.
	 */
	static void sendMouseDown(char button, int flags) {
		StreamerService.mouseDown(button, flags);
	}

	static void sendKeyDown(char character, int keyCode, int modifiers) {
		StreamerService.keyDown(character, keyCode, modifiers);
	}

	// Centres the cursor view on the given point; near the right or bottom edge
	// it is anchored to that edge instead.
	static void moveCursor(ScreenActivity activity, int x, int y) {
		// An unchanged position returns at once, so repeated events at one point cause no
		// relayout.
		if (activity.lastX != x || activity.lastY != y) {
			activity.lastX = x;
			activity.lastY = y;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.cursorView
					.getLayoutParams();
			int width = activity.cursorView.getWidth();
			int height = activity.cursorView.getHeight();
			// Before the first layout the view reports zero size, so a 64 dp square is assumed.
			if (width == 0 || height == 0) {
				width = (int) (dpScale * 64f);
				height = (int) (dpScale * 64f);
			}
			// Example: x = 790, width 64, screenWidth 800 gives left = 758; 758 + 64 = 822 exceeds
			// 800, so the view is aligned right with rightMargin 800 - 822 = -22, which keeps its
			// centre on x while it hangs past the edge.
			int left = x - width / 2;
			int top = y - height / 2;
			if (left + width > activity.screenWidth) {
				params.rightMargin = activity.screenWidth - (width + left);
				// The alignment rules are swapped only when switching away from left anchoring,
				// which is marked by a non-zero leftMargin.
				if (params.leftMargin != 0) {
					params.leftMargin = 0;
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				}
			} else {
				params.leftMargin = left;
				if (params.rightMargin != 0) {
					params.rightMargin = 0;
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				}
			}
			// Bottom anchoring is used only while the extra key bar is hidden; with the bar
			// visible, the top margin is always used, even past the bottom.
			int extendKeyVisibility = activity.findViewById(R.id.extend_key).getVisibility();
			if (top + height > activity.screenHeight && extendKeyVisibility != View.VISIBLE) {
				params.bottomMargin = activity.screenHeight - (height + top);
				if (params.topMargin != 0) {
					params.topMargin = 0;
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				}
			} else {
				params.topMargin = top;
				if (params.bottomMargin != 0) {
					params.bottomMargin = 0;
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				}
			}
			activity.cursorView.setLayoutParams(params);
		}
	}

	static void closeKeyboardView(ScreenActivity activity, boolean restoreMouse) {
		activity.dismissKeyboardView(restoreMouse);
	}

	static void sendMouseUp(char button, int flags) {
		StreamerService.mouseUp(button, flags);
	}

	static void sendKeyUp(char character, int keyCode, int modifiers) {
		StreamerService.keyUp(character, keyCode, modifiers);
	}

	/**
	 * Removes the custom keyboard view, if there is one. With restoreMouse set and mouse mode on,
	 * the mouse keyboard is put back in its place.
	 */
	private void dismissKeyboardView(boolean restoreMouse) {
		if (this.keyboardView != null) {
			this.screenUi.removeView(this.keyboardView);
			this.keyboardView = null;
		}
		this.keyboardShown = false;
		if (restoreMouse && this.mouseModeActive) {
			this.showMouseKeyboard();
		}
	}

	protected static void noOp() {
	}

	/**
	 * Rebuilds the key bar from scratch and starts a new, empty selectedKeys list. The exact locale
	 * must match: Locale.KOREA is ko_KR, so a plain "ko" locale gets no extra key.
	 */
	private void buildKeyButtons() {
		LinearLayout linear = (LinearLayout) this.findViewById(R.id.extend_key_base);
		this.selectedKeys = new ArrayList();
		linear.removeAllViews();
		// The connected server's OS picks both the key set and the character sent by the locale's
		// input-method key.
		boolean isWindows = StreamerService.getConnectServerIsWindows();
		Locale locale = this.getResources().getConfiguration().locale;
		int counter;
		if (locale.equals(Locale.KOREA)) {
			KeyView keyView = new KeyView(this);
			keyView.setLabel("\ud55c/\uc601");
			keyView.keyCode = 0;
			keyView.character = isWindows ? '\u0015' : '\u00a1';
			// The three locale keys all send keyCode 0 with modifiers 16 and differ only in label,
			// width and character.
			keyView.modifiers = 16;
			keyView.setClickable(true);
			keyView.setOnClickListener(new AccessoryKeyClickListener(this));
			linear.addView(keyView, new ViewGroup.LayoutParams(
					(int) ((dpScale * 60f)), ViewGroup.LayoutParams.MATCH_PARENT));
		} else if (locale.equals(Locale.JAPAN)) {
			KeyView keyView = new KeyView(this);
			keyView.setLabel("\u3072\u3089\u304c\u306a/\u30ab\u30bf\u30ab\u30ca");
			keyView.keyCode = 0;
			keyView.character = isWindows ? '\u0015' : '\u00a1';
			keyView.modifiers = 16;
			keyView.setClickable(true);
			keyView.setOnClickListener(new AccessoryKeyPressListener(this));
			linear.addView(keyView, new ViewGroup.LayoutParams(
					(int) (dpScale * 60f) * 3, ViewGroup.LayoutParams.MATCH_PARENT));
		} else if (locale.equals(Locale.CHINA)) {
			KeyView keyView = new KeyView(this);
			keyView.setLabel("\u6f22\u5b57");
			keyView.keyCode = 0;
			keyView.character = isWindows ? '\u0019' : '\u00a1';
			keyView.modifiers = 16;
			keyView.setClickable(true);
			keyView.setOnClickListener(new AccessoryKeyListener(this));
			linear.addView(keyView, new ViewGroup.LayoutParams(
					(int) ((dpScale * 60f)), ViewGroup.LayoutParams.MATCH_PARENT));
		}
		
		// A key that opens the custom keyboard, followed by a key that shows or hides the extra
		// key bar.
		KeyView keyView = new KeyView(this);
		keyView.setIcon(R.drawable.icon_customkbd);
		keyView.setClickable(true);
		keyView.setOnClickListener(new ScreenToggleListener(this));
		linear.addView(keyView, new ViewGroup.LayoutParams((int) ((dpScale * 40f)), ViewGroup.LayoutParams.MATCH_PARENT));
		
		KeyView statementKey = new KeyView(this);
		statementKey.setIcon(R.drawable.desk_bt_write);
		statementKey.setClickable(true);
		statementKey.setOnClickListener(new ExtendKeyToggleListener(this));
		linear.addView(statementKey, new ViewGroup.LayoutParams((int) ((dpScale * 60f)), ViewGroup.LayoutParams.MATCH_PARENT));
		
		KeyDef[] keys;
		if (isWindows) {
			keys = KeyDef.windowsKeys;
		} else {
			keys = KeyDef.macKeys;
		}
		for (counter = 0; counter < keys.length; ++counter) {
			KeyView keyPanel = new KeyView(this);
			if (keys[counter].keyCode == '[') {
				if (isWindows)
					keyPanel.setIcon(R.drawable.key_window);
				else
					keyPanel.setIcon(R.drawable.key_command);
			} else if (keys[counter].keyCode == '\u0012' && !isWindows) {
				keyPanel.setIcon(R.drawable.key_option);
			} else if (keys[counter].keyCode == '%') {
				keyPanel.setIcon(R.drawable.key_arrowleft);
			} else if (keys[counter].keyCode == '\'') {
				keyPanel.setIcon(R.drawable.key_arrowright);
			} else if (keys[counter].keyCode == '&') {
				keyPanel.setIcon(R.drawable.key_arrowup);
			} else if (keys[counter].keyCode == '(')
				keyPanel.setIcon(R.drawable.key_arrowdown);
			else if (keys[counter].label != null)
				keyPanel.setLabel(keys[counter].label);
			else if (keys[counter].labelResId != 0) {
				keyPanel.setLabel(this.getResources().getString(keys[counter].labelResId));
			}
			keyPanel.setId(counter);
			keyPanel.character = keys[counter].keyCode;
			keyPanel.keyCode = keys[counter].type;
			keyPanel.modifiers = keys[counter].modifiers;
			
			ViewGroup.LayoutParams layoutParams =  new ViewGroup.LayoutParams(
					(int) (dpScale * 40f * keys[counter].width), ViewGroup.LayoutParams.MATCH_PARENT);
			linear.addView(keyPanel, layoutParams);
			keyPanel.setClickable(true);
			keyPanel.setOnClickListener(new ExtendKeyClickListener(this));
		}
	}

	static void clearStreamingPaused(ScreenActivity activity) {
		activity.streamingPaused = false;
	}

	/**
	 * Closes the soft keyboard and hides both extra key bars, which also resets any upward shift
	 * of the screen.
	 */
	final void hideInputAndControls() {
		InputMethodManager manager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(this.imeInput.getWindowToken(), 0);
		this.hideExtendKeys();
	}

	/**
	 * When the custom keyboard is closed, opens the one named by the "SelectKeyboard" preference,
	 * or "Default" if no keyboard with that name exists in the files directory; when it is open,
	 * closes it and restores the mouse keyboard if mouse mode is on.
	 */
	final void toggleKeyboard() {
		this.hideInputAndControls();
		if (!this.keyboardShown) {
			this.dismissKeyboardView(false);
			SharedPreferences options = PreferenceManager
					.getDefaultSharedPreferences(this);
			String selectedName = options
					.getString("SelectKeyboard", "Default");
			boolean isKeyboardExist = false;
			Iterator allKeyboardsIterator = CustomKeyboardView.listAllKeyboards(
					this.getFilesDir().getAbsolutePath()).iterator();
			while (allKeyboardsIterator.hasNext()) {
				String name = (String) allKeyboardsIterator.next();
				if (!name.equals(selectedName)) {
					continue;
				}
				isKeyboardExist = true;
				break;
			}
			if (!isKeyboardExist) {
				selectedName = "Default";
			}
			this.keyboardView = new CustomKeyboardView(this, selectedName, false);
			this.keyboardView.setOnKeyTouchListener(this.keyboardTouchListener);
			// Inserted at index 1 of screenUi, directly above the child at index 0, and filling
			// the whole layout.
			this.screenUi.addView(this.keyboardView, 1,
					new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			this.keyboardShown = true;
		} else {
			this.dismissKeyboardView(true);
		}
	}

	/**
	 * Opens the keyboard named by the "SelectMouse" preference. Unlike toggleKeyboard, there is no
	 * fallback: if that name is not found, no keyboard is added and mouseModeActive keeps its old
	 * value, but any keyboard that was showing has already been removed.
	 */
	final void showMouseKeyboard() {
		this.dismissKeyboardView(false);
		SharedPreferences options = PreferenceManager.getDefaultSharedPreferences(this);
		String selectedName = options.getString("SelectMouse", "Mouse");
		boolean isKeyboardExist = false;
		Iterator allKeyboardsIterator = CustomKeyboardView.listAllKeyboards(this.getFilesDir().getAbsolutePath()).iterator();
		while (allKeyboardsIterator.hasNext()) {
			String name = (String) allKeyboardsIterator.next();
			if (!name.equals(selectedName)) {
				continue;
			}
			isKeyboardExist = true;
			break;
		}

		if (isKeyboardExist) {
			this.keyboardView = new CustomKeyboardView(this, selectedName, false);
			this.keyboardView.setOnKeyTouchListener(this.keyboardTouchListener);
			this.screenUi
					.addView(this.keyboardView, 1,
							new RelativeLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			this.mouseModeActive = true;
		}
	}

	private void resetListState() {
		this.deviceList = null;
		this.movieDirList = null;
		this.movieDirListReady = false;
		this.deviceListReady = false;
	}

	/**
	 * Starts slide_down when the toolbar is expanded and slide_up when it is not, closing the
	 * settings popup first on the way down. toolbarExpanded is not changed here, and calls made
	 * during an animation are dropped.
	 */
	final void toggleToolbar() {
		if (!this.toolbarAnimating) {
			if (this.toolbarExpanded) {
				if (this.settingsPopup != null && this.settingsPopup.isShown()) {
					this.settingsPopup.hide();
				}
				Animation slide_down = AnimationUtils.loadAnimation(this,
						R.anim.slide_down);
				slide_down
						.setAnimationListener(new HideControlAnimationListener(
								this));
				this.screenUi.findViewById(R.id.screen_control).startAnimation(
						slide_down);
				this.toolbarAnimating = true;
			} else {
				Animation slide_up = AnimationUtils.loadAnimation(this,
						R.anim.slide_up);
				slide_up.setAnimationListener(new ShowControlAnimationListener(
						this));
				this.screenUi.findViewById(R.id.screen_control).startAnimation(
						slide_up);
				this.toolbarAnimating = true;
			}
		}
	}

	/**
	 * Syncs the input-mode button with StreamerService: relative mode brings up the mouse
	 * keyboard, while direct mode leaves mouse mode and removes any keyboard view.
	 */
	static void updateInputMode(ScreenActivity activity) {
		boolean relativeMode = StreamerService.isRelativeMode();
		ImageView button = (ImageView) activity.findViewById(R.id.btn_inputmode);
		if (relativeMode) {
			button.setImageResource(R.drawable.desk_bt_inputmode_relative_click);
			activity.showMouseKeyboard();
		} else {
			button.setImageResource(R.drawable.desk_bt_inputmode_direct_click);
			activity.mouseModeActive = false;
			activity.dismissKeyboardView(false);
		}
		activity.cursorView.setRelativeMode(relativeMode);
	}

	/**
	 * Closes the custom keyboard first, so mouse mode gets its keyboard back, then opens the soft
	 * keyboard on imeInput together with the extra key bar.
	 */
	static void showSoftKeyboard(ScreenActivity activity) {
		activity.dismissKeyboardView(true);
		activity.imeInput.requestFocus();
		// What the field holds is already on the PC, so emptying it sends no backspaces.
		((KeyForwardingEditText) activity.imeInput).lastLength = 0;
		activity.imeInput.setText("");
		InputMethodManager manager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.showSoftInput(activity.imeInput, 0);
		activity.findViewById(R.id.extend_key).setVisibility(View.VISIBLE);
		// Shift the screen up so the cursor stays above the soft keyboard.
		if (activity.lastY > activity.screenHeight / 2) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.screenFrame
					.getLayoutParams();
			params.topMargin = -(activity.screenHeight / 2);
			activity.screenFrame.setLayoutParams(params);
		}
	}

	/**
	 * The reconnect view is inflated and added only when it is not already shown, so repeated
	 * calls add nothing.
	 */
	static void showReconnectView(ScreenActivity activity) {
		if (activity.reconnectView == null) {
			activity.reconnectView = LayoutInflater.from(activity).inflate(R.layout.reconnect, (ViewGroup) null);
			activity.reconnectView.findViewById(R.id.btn_reconnect)
					.setOnClickListener(new ReconnectRetryListener(activity));
			activity.reconnectView.findViewById(R.id.btn_reconnect_exit)
					.setOnClickListener(new ScreenCloseListener(activity));
			activity.screenFrame.addView(activity.reconnectView);
		}
	}

	/**
	 * After a reconnect, removes the reconnect view, closes the settings popup, closes the
	 * keyboard editor and stops and removes the control panel; only removing the control panel
	 * makes streaming visible again.
	 */
	static void resetAfterReconnect(ScreenActivity activity) {
		if (activity.reconnectView != null) {
			activity.screenFrame.removeView(activity.reconnectView);
			activity.reconnectView = null;
		}
		if (activity.settingsPopup != null && activity.settingsPopup.isShown()) {
			activity.settingsPopup.hide();
		}
		if (activity.overlayPanel != null) {
			activity.overlayPanel.onKeyboardClosed();
		}
		if (activity.controlPanel != null) {
			activity.controlPanel.stopAll();
			activity.screenFrame.removeView(activity.controlPanel);
			activity.controlPanel = null;
			activity.setStreamingVisible(true);
		}
	}

	static void showReconnectError(ScreenActivity activity) {
		if (activity.reconnectView != null) {
			activity.reconnectView.findViewById(R.id.reconnect_error).setVisibility(View.VISIBLE);
		}
	}

	static void showProgress(ScreenActivity activity) {
		((ProgressBar) activity.findViewById(R.id.screen_progress)).setVisibility(View.VISIBLE);
	}

	static void hideProgress(ScreenActivity activity) {
		((ProgressBar) activity.findViewById(R.id.screen_progress)).setVisibility(View.INVISIBLE);
	}

	/**
	 * Deselects and forgets every selected key; does nothing before buildKeyButtons has created
	 * the list.
	 */
	static void clearSelectedKeys(ScreenActivity activity) {
		if (activity.selectedKeys != null) {
			for (Object item : activity.selectedKeys) {
				((KeyView) item).setSelected(false);
			}
			activity.selectedKeys.clear();
		}
	}

	/**
	 * Setting topMargin to 0 undoes the upward shift made in showSoftKeyboard.
	 */
	public final void hideExtendKeys() {
		this.findViewById(R.id.extend_key).setVisibility(View.INVISIBLE);
		this.findViewById(R.id.extend_key2).setVisibility(View.INVISIBLE);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.screenFrame
				.getLayoutParams();
		params.topMargin = 0;
		this.screenFrame.setLayoutParams(params);
	}

	/**
	 * The overlay panel is created once and reused. A null name builds a new keyboard;
	 * otherwise the named one is loaded.
	 */
	public final void showOverlay(String keyboardName) {
		if (this.overlayPanel == null) {
			this.overlayPanel = new ScreenKeyboardSettingView(this, this);
		}
		// Streaming is paused and the screen view stopped and hidden before the editor is added on
		// top.
		StreamerService.pauseStreaming(0);
		this.screenView.stop();
		this.screenView.setVisibility(View.INVISIBLE);
		this.screenFrame.addView(this.overlayPanel);
		if (keyboardName == null) {
			this.overlayPanel.createKeyboard();
		} else {
			this.overlayPanel.loadKeyboard(keyboardName);
		}
	}

	/**
	 * Both lists must arrive, in either order, before the control panel is updated once with
	 * (deviceList, movieDirList). The state is then cleared so the next pair starts fresh. If controlPanel is
	 * null at that moment, the pair is dropped.
	 */
	protected final void receiveMovieDirList(List movieDirs) {
		this.movieDirList = movieDirs;
		this.movieDirListReady = true;
		// Example: the device list arrives first and only marks itself ready; when the directories
		// arrive both flags are set, the panel gets the pair, and both slots are cleared.
		if (this.movieDirListReady && this.deviceListReady) {
			if (this.controlPanel != null) {
				this.controlPanel.updateList(this.deviceList, this.movieDirList);
			}
			this.resetListState();
		}
	}

	/**
	 * With true, resumes streaming, shows the screen, the UI layer and imeInput, and gives
	 * imeInput focus. With false, sets streamingPaused, runs the garbage collector and waits 50 ms
	 * before pausing the stream and hiding the same views; an interrupted wait is only logged, and
	 * the pause still happens.
	 */
	public final void setStreamingVisible(boolean visible) {
		if (visible) {
			StreamerService.resumeStreaming(0);
			this.screenView.setVisibility(View.VISIBLE);
			this.screenUi.setVisibility(View.VISIBLE);
			this.imeInput.setVisibility(View.VISIBLE);
			this.imeInput.requestFocus();
		} else {
			this.streamingPaused = true;
			System.gc();
			try {
				Thread.sleep(50L);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Log.e(logTag, e.getMessage());
			}
			StreamerService.pauseStreaming(0);
			this.screenView.stop();
			this.screenView.setVisibility(View.INVISIBLE);
			this.screenUi.setVisibility(View.INVISIBLE);
			this.imeInput.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Closes the custom keyboard through toggleKeyboard if it is open, which brings back the mouse
	 * keyboard in mouse mode; otherwise, in mouse mode, reloads the mouse keyboard.
	 */
	public final void toggleInputPanel() {
		if (this.keyboardShown) {
			this.toggleKeyboard();
		} else if (this.mouseModeActive) {
			this.showMouseKeyboard();
		}
	}

	/**
	 * Same pairing as receiveMovieDirList; whichever list arrives second triggers the update.
	 */
	protected final void receiveDeviceList(List devices) {
		this.deviceList = devices;
		this.deviceListReady = true;
		if (this.movieDirListReady && this.deviceListReady) {
			if (this.controlPanel != null) {
				this.controlPanel.updateList(this.deviceList, this.movieDirList);
			}
			this.resetListState();
		}
	}

	/**
	 * Does nothing when no control panel is open; otherwise removes it and makes streaming visible
	 * again.
	 */
	public final void closeControlPanel() {
		if (this.controlPanel != null) {
			this.screenFrame.removeView(this.controlPanel);
			this.controlPanel = null;
			this.setStreamingVisible(true);
		}
	}

	/**
	 * Back is handled by the innermost layer first: settings popup, then overlay panel, then
	 * control panel. Only when none is open does it ask to disconnect (dialog 2).
	 */
	public void onBackPressed() {
		if (this.settingsPopup != null && this.settingsPopup.isShown()) {
			// goBack returning false means the popup has no earlier page, so the popup is hidden.
			if (!this.settingsPopup.goBack()) {
				this.settingsPopup.hide();
			}
		} else if (this.overlayPanel != null) {
			// When the editor has no popup to close, the editor is closed and streaming resumes.
			// overlayPanel itself stays set until clearOverlayPanel runs.
			if (!this.overlayPanel.dismissPopup()) {
				this.overlayPanel.onKeyboardClosed();
				StreamerService.resumeStreaming(0);
				this.screenView.setVisibility(View.VISIBLE);
			}
		} else if (this.controlPanel != null) {
			// The control panel is removed only when its goBack reports that it has nothing left
			// to go back to.
			if (this.controlPanel.goBack()) {
				this.screenFrame.removeView(this.controlPanel);
				this.controlPanel = null;
				this.setStreamingVisible(true);
			}
		} else {
			this.showDialog(2);
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which Android enforces by
		// throwing an exception.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.screen);
		
		streamHandler = new ScreenMessageHandler(this);
		StreamerService.setHandler(streamHandler);
		
		screenView = (ScreenView) this.findViewById(R.id.screen_surface);
		// Touches on the streamed screen go to touchHandler, which is stopped in onDestroy.
		screenView.setOnTouchListener(touchHandler);
		screenView.setRenderId(0);
		screenView.setRenderer(new CaptureRenderCallback(this));
		screenFrame = (FrameLayout) this.findViewById(R.id.screen_frame);
		screenUi = (RelativeLayout) this.findViewById(R.id.screen_ui);
		this.findViewById(R.id.btn_keyboard).setOnClickListener(new ScreenActionListener(this));
		this.findViewById(R.id.btn_inputmode).setOnClickListener(new MouseModeToggleListener(this));
		this.findViewById(R.id.btn_config).setOnClickListener(new OverlayToggleListener(this));
		this.findViewById(R.id.btn_disconnect).setOnClickListener(new DisconnectMenuListener(this));
		this.findViewById(R.id.btn_channel).setOnClickListener(new ControlBarClickListener(this));

		this.cursorView = new CursorView(this);
		this.cursorView.setCursorShape(0);
		// The cursor view is placed at index 0 of screenUi, under the keyboard views that are
		// later inserted at index 1.
		this.screenUi.addView(this.cursorView, 0);
		this.imeInput = new KeyForwardingEditText(this);
		// The soft keyboard does not open a full-screen edit field.
		this.imeInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		this.imeInput.requestFocus();
		// The hidden input field sits at index 0 of screenFrame, behind the other children, and
		// receives the soft keyboard's text.
		screenFrame.addView(this.imeInput, 0, new RelativeLayout.LayoutParams(
				100, 100));
		
		Display display = this.getWindowManager().getDefaultDisplay();
		this.screenWidth = display.getWidth();
		this.screenHeight = display.getHeight();
		// If Display reports no size, DisplayMetrics is tried, and then the fixed 800 by 480.
		if (this.screenWidth <= 0 || this.screenHeight <= 0) {
			DisplayMetrics displayMetrics =  new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			this.screenWidth = displayMetrics.widthPixels;
			this.screenHeight = displayMetrics.heightPixels;
			if (this.screenWidth <= 0 || this.screenHeight <= 0) {
				this.screenWidth = 800;
				this.screenHeight = 480;
			}
		}
		
		Log.i(logTag, "Display width:" + this.screenWidth + " height:" + this.screenHeight);
		this.directConnect = false;
		Intent intent = this.getIntent();
		String connectMethod = intent.getStringExtra("method");
		// Any launch other than "ip_direct", including one with no "method" extra, starts
		// streaming at the display size.
		if (connectMethod == null || !connectMethod.equals("ip_direct")) {
			StreamerService.initStreaming(this.screenWidth, this.screenHeight);
		} else {
			ConnectivityManager connectivityManager = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean isConnected;
			// Whether the mobile data network is connected or connecting is passed to
			// StreamerService; no connectivity service or no mobile network both count as not
			// connected.
			if (connectivityManager == null) {
				isConnected = false;
			} else {
				NetworkInfo networkInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (networkInfo == null) {
					isConnected = false;
				} else {
					isConnected = networkInfo.isConnectedOrConnecting();
				}
			}

			StreamerService.setCellNetwork(isConnected);
			StreamerService.initSetting(this.getFilesDir().getAbsolutePath());
			StreamerService.checkHubNetwork();
			this.directConnect = true;
			String ip = intent.getStringExtra("ip");
			// A missing "port" extra gives port 0.
			int port = intent.getIntExtra("port", 0);
			String password = intent.getStringExtra("password");
			// No password extra means an empty one.
			if (password == null)
				password = "";
			// A known password hash from the caller is replaced by the plain password.
			if (password
					.equals("8298dd9302a15bb06e6bceff3dbc596b0eabcbbb2c8feaf908e6e917ff99c0600efb94bfe713b2484a863f64fe4014cad35fe4f98bdae3c8ceae282099c0aed9")) {
				password = "YOUR_PASSWORD";
			}
			// The same ip and port fill the public, private and user address fields, and index -1
			// is used for the computer.
			ComputerData computerData = new ComputerData();
			computerData.m_nIndex = -1;
			computerData.m_szName = "SchoolBox PC";
			computerData.m_szNickName = "SchoolBox PC";
			computerData.m_szPassword = password;
			computerData.m_szAddress = ip;
			computerData.m_nPort = port;
			computerData.m_szPrivateAddress = ip;
			computerData.m_nPrivatePort = port;
			computerData.m_szUserAddress = ip;
			computerData.m_nUserPort = port;
			computerData.m_nOSVersion = 5;
			computerData.m_nConnectType = 1;
			computerData.m_nLastConnectType = 2;
			computerData.m_nLastDirectConnectType = 1;
			computerData.m_nIsOffline = 0;
			// Connecting runs on its own thread, and the screen view is marked not ready until the
			// connection completes.
			new Thread(new ConnectRunnable(this, computerData)).start();
			this.screenView.setReady(false);
			this.resolutionFlags = 0;
			String optimalExtra = intent.getStringExtra("resolution_optimal");
			String sizeExtra = intent.getStringExtra("resolution_size");
			String aeroExtra = intent.getStringExtra("aero_disable");
			// Example: "on" sets optimalFlag and optimalResolution to true, "off" sets the flag
			// and false, and any other value clears the flag again, leaving the field unchanged.
			// aero_disable follows the same rule.
			if (optimalExtra != null) {
				this.resolutionFlags |= this.optimalFlag;
				if (optimalExtra.equals("on")) {
					this.optimalResolution = true;
				} else if (optimalExtra.equals("off")) {
					this.optimalResolution = false;
				} else {
					this.resolutionFlags &= ~this.optimalFlag;
				}
			}

			if (aeroExtra != null) {
				this.resolutionFlags |= this.aeroFlag;
				if (aeroExtra.equals("on")) {
					this.disableAero = true;
				} else if (aeroExtra.equals("off")) {
					this.disableAero = false;
				} else {
					this.resolutionFlags &= ~this.aeroFlag;
				}
			}

			this.resolutionWidth = 0;
			this.resolutionHeight = 0;
			// Example: "1280X720" gives 1280 by 720, sets sizeFlag and clears optimalFlag, so an
			// explicit size overrides the optimal setting. A lowercase "x" yields one part and is
			// ignored, and a non-numeric part throws NumberFormatException.
			if (sizeExtra != null) {
				String[] wh = sizeExtra.split("X");
				if (wh.length == 2) {
					this.resolutionFlags |= this.sizeFlag;
					this.resolutionFlags &= ~this.optimalFlag;
					this.resolutionWidth = Integer.parseInt(wh[0]);
					this.resolutionHeight = Integer.parseInt(wh[1]);
				}
			}
		}
		DisplayMetrics displayMetrics =  new DisplayMetrics();
		display.getMetrics(displayMetrics);
		// dpScale must be set before buildKeyButtons below, because key widths are computed from
		// it.
		ScreenActivity.dpScale = displayMetrics.density;
		// The hardware volume keys adjust media volume here.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The toolbar starts expanded, so the first toggleToolbar slides it down.
		this.toolbarExpanded = true;
		this.gripper = this.findViewById(R.id.btn_gripper);
		this.gripper.setOnClickListener(new ToggleControlClickListener(this));
		this.gripper.setOnTouchListener(new TouchScrollListener(this));
		this.buildKeyButtons();
		
	}

	/**
	 * Builds the five dialogs opened with showDialog: 1 asks for the security code, 2 confirms
	 * disconnecting, 3 reports a blocked reconnect, 4 confirms a reboot and 5 confirms a halt. Any
	 * other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1: {
			View dialogView = LayoutInflater.from(this).inflate(
					R.layout.dialog_security_code, (ViewGroup) null);
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.security_code).setView(dialogView)
					.setPositiveButton(android.R.string.ok,
							new PasswordOkListener(this, dialogView))
					.setNegativeButton(android.R.string.cancel,
							new PasswordNoListener(this, dialogView)).create();
			EditText editText = (EditText) dialogView
					.findViewById(R.id.computer_security);
			InputMethodManager imm = (InputMethodManager) dialog.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Requests the soft keyboard for the security-code field as the dialog is built.
			imm.showSoftInputFromInputMethod(editText.getWindowToken(),
					InputMethodManager.SHOW_FORCED);
			Window window = dialog.getWindow();
			// The keyboard opens with the security-code dialog.
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			break;
		}
		case 2:
			dialog = new AlertDialog.Builder(this).setTitle(
					R.string.app_name).setMessage(R.string.disconnect_message)
					.setPositiveButton(android.R.string.yes,
							new FinishOnClickListener(this)).setNegativeButton(
							android.R.string.no,
							new ClickNoopListener(this)).create();
			break;
		case 3:
			dialog = new AlertDialog.Builder(this).setTitle(
					R.string.notice).setMessage(R.string.reconnect_block_msg)
					.setPositiveButton(android.R.string.ok,
							new ExitFinishListener(this)).setOnCancelListener(
							new FinishOnCancelListener(this)).create();
			break;
		case 4:
			dialog = new AlertDialog.Builder(this).setTitle(
					R.string.app_name).setMessage(
					R.string.reboot_message).setPositiveButton(
					android.R.string.yes, new RebootFinishListener(this))
					.setNegativeButton(android.R.string.no,
							new ClickIgnoreListener(this)).create();
			break;
		case 5:
			dialog = new AlertDialog.Builder(this).setTitle(
					R.string.app_name).setMessage(
					R.string.halt_message).setPositiveButton(
					android.R.string.yes, new HaltFinishListener(this))
					.setNegativeButton(android.R.string.no,
							new ClickDismissListener(this)).create();
			break;
		}
		return dialog;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The only menu item has id 0, which onOptionsItemSelected forwards to the control panel's
		// side menu.
		menu.add(0, 0, 0, R.string.delete).setIcon(
				android.R.drawable.ic_menu_delete);
		return true;
	}

	/**
	 * Stops audio, disconnects on a background thread so the main thread is not blocked, clears
	 * the selected server name and stops the touch handler.
	 */
	public void onDestroy() {
		super.onDestroy();
		Log.d(logTag, "onDestroy");
		StreamerService.releaseAudio();
		StreamerService.AudioStop();
		new Thread(new DisconnectRunnable(this)).start();
		RootActivity.selectedServerName = null;
		this.touchHandler.stop();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP: {
				// The volume keys adjust the control panel's volume and are consumed only while it
				// is streaming; otherwise they fall through to super, which adjusts media volume
				// as set in onCreate.
				if (this.controlPanel == null || !this.controlPanel.isStreaming()) break;
				this.controlPanel.volumeUp();
				return true;
			}
			case KeyEvent.KEYCODE_VOLUME_DOWN: {
				if (this.controlPanel == null || !this.controlPanel.isStreaming()) break;
				this.controlPanel.volumeDown();
				return true;
			}
			case KeyEvent.KEYCODE_MENU: {
				// Menu toggles the toolbar only when no control panel is open, and the event still
				// goes on to super.
				if (this.controlPanel != null) break;
				this.toggleToolbar();
				break;
			}
			default: {
				Log.e(logTag, "[onKeyDown]" + keyCode + " pressed!");
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == 0 && this.controlPanel != null) {
			this.controlPanel.toggleSideMenu();
		}
		// Always reports the item as handled, even when no control panel is open.
		return true;
	}

	/**
	 * Mirrors onResume: the control panel's playback and the screen view are stopped, the handler
	 * is cleared, streaming is stopped and the service is unbound. finish() then ends the
	 * activity, so leaving it ends the session.
	 */
	public void onPause() {
		super.onPause();
		Log.d(logTag, "onPause");
		if (this.controlPanel != null) {
			this.controlPanel.stopAll();
		}
		this.screenView.stop();
		this.screenView.setVisibility(View.INVISIBLE);
		StreamerService.setHandler(null);
		StreamerService.stopStreaming(0);
		unbindService(serviceConnection);
		this.finish();
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu appears only when a control panel is open, its side menu is closed and its top
		// part is visible.
		if (this.controlPanel == null 
				|| this.controlPanel.isSideMenuOpen()
				|| !this.controlPanel.isTopVisible()) {
			return false;
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Shows the screen, registers the handler, binds StreamerService, and adds a tappable hint
	 * over the frame while the "DisplayHint" preference is true (the default). The hint's listener
	 * removes it from the frame.
	 */
	public void onResume() {
		super.onResume();
		this.screenView.setVisibility(View.VISIBLE);
		StreamerService.setHandler(streamHandler);
		bindService(new Intent(this, StreamerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		SharedPreferences options = PreferenceManager.getDefaultSharedPreferences(this);
		if (options.getBoolean("DisplayHint", true)) {
			View hintView = LayoutInflater.from(this).inflate(R.layout.hint, (ViewGroup) null);
			hintView.setClickable(true);
			hintView.setOnClickListener(new RemoveFromFrameClickListener(this, hintView));
			this.screenFrame.addView(hintView);
		}
		this.streamingPaused = false;
		// Counts sessions in the "NormalConnectionCount" preference, raising the stored value by
		// one on every resume.
		int normalConnectionCount = options.getInt("NormalConnectionCount", 0);
		Log.e(logTag, "NormalConnectionCount:" + normalConnectionCount);
		SharedPreferences.Editor editor = options.edit();
		editor.putInt("NormalConnectionCount", normalConnectionCount + 1);
		editor.commit();
	}
}
