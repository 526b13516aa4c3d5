/*
 * Settings popup that places itself inside a parent ViewGroup and pages between settings screens.
 * A ViewSwitcher with two LinearLayout containers holds the visible page and the one being brought
 * in. pushView puts a new page in the spare container and stacks the old one in backStack; popView
 * restores the stacked page; both use slide animations. show returns to the root config page,
 * refreshes the controls from StreamerService, sizes and places the popup above an anchor view and
 * fades it in. hide calls StreamerService.saveDesktopSetting and fades it out.
 */
package com.ralbera.AVStreamer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.Stack;

public abstract class PopupLayout extends LinearLayout implements Refreshable {

	private static final String TAG = PopupLayout.class.getSimpleName();

	Handler handler;
	Context context;
	ViewSwitcher switcher;
	/**
	 * Pages beneath the current one, most recent on top; each show empties it.
	 */
	Stack backStack;
	Animation slideRightIn;
	Animation slideLeftOut;
	private Animation slideLeftIn;
	private Animation slideRightOut;
	private ViewGroup parentGroup;
	/**
	 * Root page; show puts it back whenever another page is showing.
	 */
	private View configView;
	/**
	 * Pixels per dp, used to size and place the popup and its arrow.
	 */
	private float density;
	/**
	 * Cleared by hideComputerItem, after which show skips refreshing the computer rows.
	 */
	private boolean computerVisible;
	/**
	 * True from the end of a successful show until hide starts.
	 */
	private boolean shown;

	public PopupLayout(Context context) {
		super(context);
		backStack = new Stack();
		this.context = context;
		setBackgroundDrawable(null);
		LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = inf.inflate(R.layout.popup, null, false);
		addView(root, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		switcher = (ViewSwitcher) root.findViewById(R.id.popup_switcher);
		// The switcher's current child must be a LinearLayout, because pushView, popView and show
		// cast both children that way.
		LinearLayout containerView = (LinearLayout) switcher.getCurrentView();
		ScrollView scrollView = (ScrollView) inf.inflate(R.layout.config, null, false);
		containerView.addView(scrollView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		configView = scrollView;
		// The context must be an Activity, or this cast throws ClassCastException.
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		density = dm.density;
		handler = new Handler();
		// These rows live in the config page, so the lookups work only once that page is attached
		// above.
		findViewById(R.id.config_resolution).setOnClickListener(new ResolutionMenuClickListener(this));
		findViewById(R.id.config_monitor).setOnClickListener(new MonitorMenuClickListener(this));
		((CheckBox) findViewById(R.id.check_aero)).setOnCheckedChangeListener(new DisableAeroToggleListener(this));
		((CheckBox) findViewById(R.id.check_use_bestsize)).setOnCheckedChangeListener(new AutoFitToggleListener(this));
		((CheckBox) findViewById(R.id.check_use_autoinput)).setOnCheckedChangeListener(new AutoInputToggleListener(this));
		((CheckBox) findViewById(R.id.check_use_trackpad)).setOnCheckedChangeListener(new TrackpadToggleListener(this));
		SeekBar seekBar = (SeekBar) findViewById(R.id.seek_speed);
		// show sets progress to round((speed - 1) * 100), so 0 to 200 covers speeds 1.0 to 3.0; a
		// speed of 1.5 shows as 50.
		seekBar.setMax(200);
		seekBar.setOnSeekBarChangeListener(new MouseSpeedSeekListener(this));
		seekBar = (SeekBar) findViewById(R.id.seek_accel);
		// show sets progress to round((accel - 0.1) * 100), so 0 to 90 covers accelerations 0.1 to
		// 1.0.
		seekBar.setMax(90);
		seekBar.setOnSeekBarChangeListener(new MouseAccelSeekListener(this));
		findViewById(R.id.config_desktop).setOnClickListener(new SettingsPanelClickListener(this));
		findViewById(R.id.config_movie).setOnClickListener(new PopupPanelClickListener(this));
		findViewById(R.id.config_customkeyboard).setOnClickListener(new ActionPanelClickListener(this));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		CheckBox displayHintCheck = (CheckBox) findViewById(R.id.check_display_hint);
		// Defaults to true until saved; the listener is attached after setChecked, so setting the
		// start state fires no change.
		displayHintCheck.setChecked(prefs.getBoolean("DisplayHint", true));
		displayHintCheck.setOnCheckedChangeListener(new DisplayHintToggleListener(this));
		CheckBox allow3GCheck = (CheckBox) findViewById(R.id.check_use_cell_network);
		// Defaults to false, with setChecked again placed before the listener is attached.
		allow3GCheck.setChecked(prefs.getBoolean("Allow3G", false));
		allow3GCheck.setOnCheckedChangeListener(new Allow3GToggleListener(this));
		// Right-in with left-out is the forward pair used by pushView, and left-in with right-out
		// is the back pair used by popView.
		slideLeftIn = AnimationUtils.loadAnimation(this.context, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(this.context, R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this.context, R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this.context, R.anim.slide_right_out);
		shown = false;
		computerVisible = true;
	}

	// shows the given view as a new page, keeping the current one for going back
	final void pushView(View view) {
		// The page now on screen is child 0 of the current container, and it is stacked so popView
		// can bring it back.
		View currentView = ((LinearLayout) switcher.getCurrentView()).getChildAt(0);
		backStack.push(currentView);
		LinearLayout nextContainer = (LinearLayout) switcher.getNextView();
		// Clearing first keeps the spare container at one child, which the child 0 lookups depend
		// on.
		nextContainer.removeAllViews();
		nextContainer.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		switcher.setInAnimation(slideRightIn);
		switcher.setOutAnimation(slideLeftOut);
		// With two children, showNext just swaps the containers.
		switcher.showNext();
	}

	static int currentMonitor() {
		return StreamerService.getCurrentMonitor();
	}

	static Rect sourceSize() {
		return StreamerService.getSourceSize();
	}

	final void popView() {
		// goBack calls this only when a page is stacked; on an empty stack the switcher still
		// flips to whatever the other container holds.
		if (!backStack.empty()) {
			View previousPage = (View) backStack.pop();
			LinearLayout nextContainer = (LinearLayout) switcher.getNextView();
			// The page may still sit in the spare container. Trace: root is in A, push X into B,
			// push Y into A. Popping returns X, already in B, so it is kept. The next pop returns
			// root, which is re-added to A in place of Y.
			if (previousPage != nextContainer.getChildAt(0)) {
				nextContainer.removeAllViews();
				nextContainer.addView(previousPage, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
		}
		switcher.setInAnimation(slideLeftIn);
		switcher.setOutAnimation(slideRightOut);
		switcher.showNext();
	}

	public final void show(ViewGroup parent, View view) {
		Log.e(TAG, "before show");
		// Each show starts from the root page with no history.
		backStack.clear();
		LinearLayout currentContainer = (LinearLayout) switcher.getCurrentView();
		LinearLayout nextContainer = (LinearLayout) switcher.getNextView();
		// Both containers are cleared because configView may still sit in the spare one, and
		// addView throws IllegalStateException for a view that already has a parent.
		if (currentContainer.getChildAt(0) != configView) {
			currentContainer.removeAllViews();
			nextContainer.removeAllViews();
			currentContainer.addView(configView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		// Skipped after hideComputerItem; these rows may be absent, hence the null checks.
		if (computerVisible) {
			TextView resolutionText = (TextView) findViewById(R.id.resolution_text);
			if (resolutionText != null) {
				Rect sourceSize = StreamerService.getSourceSize();
				resolutionText.setText(sourceSize.width() + " X " + sourceSize.height());
			}
			TextView monitorText = (TextView) findViewById(R.id.monitor_ctn_text);
			if (monitorText != null)
				monitorText.setText(StreamerService.getCurrentMonitor() + 1 + "");
			CheckBox checkView = (CheckBox) findViewById(R.id.check_aero);
			if (checkView != null)
				checkView.setChecked(StreamerService.getDisableAero());
		}
		CheckBox autoFitCheck = (CheckBox) findViewById(R.id.check_use_bestsize);
		// setChecked calls the toggle listener attached in the constructor whenever the state
		// changes.
		autoFitCheck.setChecked(StreamerService.getAutoFit());
		CheckBox autoInputCheck = (CheckBox) findViewById(R.id.check_use_autoinput);
		autoInputCheck.setChecked(StreamerService.getAutoInput());
		View aeroConfigView = findViewById(R.id.config_aero);
		View autoInputConfigView = findViewById(R.id.config_use_autoinput);
		// Both rows are shown for a Windows server only.
		if (StreamerService.getConnectServerIsWindows()) {
			aeroConfigView.setVisibility(View.VISIBLE);
			autoInputConfigView.setVisibility(View.VISIBLE);
		} else {
			aeroConfigView.setVisibility(View.GONE);
			autoInputConfigView.setVisibility(View.GONE);
		}
		CheckBox trackpadCheck = (CheckBox) findViewById(R.id.check_use_trackpad);
		trackpadCheck.setChecked(StreamerService.isRelativeMode());
		SeekBar speedBar = (SeekBar) findViewById(R.id.seek_speed);
		speedBar.setProgress(Math.round((StreamerService.getMouseSpeed() - 1.0F) * 100.0F));
		SeekBar accelBar = (SeekBar) findViewById(R.id.seek_accel);
		accelBar.setProgress(Math.round((StreamerService.getMouseAccel() - 0.1F) * 100.0F));
		// Kept for centring when there is no anchor and for addView below.
		parentGroup = parent;
		View rootView = findViewById(R.id.popup_root);
		// Without popup_root nothing is added and shown stays false.
		if (rootView != null) {
			View leftArrow = findViewById(R.id.popup_arrow_left);
			View rightArrow = findViewById(R.id.popup_arrow_right);
			View upArrow = findViewById(R.id.popup_arrow_up);
			View downArrow = findViewById(R.id.popup_arrow_down);
			// All arrows are hidden, then only the down arrow is shown, because
			// the popup always sits above its anchor.
			leftArrow.setVisibility(View.INVISIBLE);
			rightArrow.setVisibility(View.INVISIBLE);
			upArrow.setVisibility(View.INVISIBLE);
			downArrow.setVisibility(View.INVISIBLE);
			// 16 dp, which is 32 px at density 2.0.
			int bottomMargin = (int) (16F * density);
			downArrow.setVisibility(View.VISIBLE);
			ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
			if (param == null)
				param = new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			param.setMargins(0, 0, 0, bottomMargin);
			rootView.setLayoutParams(param);
			// Width is fixed at 300 dp, which is 600 px at density 2.0.
			int width = (int) (300F * density);
			int height;
			ViewGroup.MarginLayoutParams arrowParam = (ViewGroup.MarginLayoutParams) downArrow.getLayoutParams();
			if (arrowParam == null)
				arrowParam = new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// The arrow sits half the width minus 21 dp from the left; at density 2.0 that is 300
			// - 42 = 258 px.
			arrowParam.setMargins(width / 2 - (int) (21F * density), 0, 0, 0);
			downArrow.setLayoutParams(arrowParam);
			int x = 0;
			int y = 0;
			if (view != null) {
				Rect rect = new Rect();
				view.getGlobalVisibleRect(rect);
				// Height is 300 dp unless the anchor's top is closer to the screen top than that.
				// Then it shrinks to rect.top minus 2 dp; at density 2.0 with rect.top 400, height
				// is 396 and y is 4.
				height = (int) (300F * density);
				if (rect.top <= height)
					height = (int) ((float) rect.top - 2F * density);
				// Centred on the anchor horizontally, so x can be negative near the left edge.
				x = rect.left + view.getWidth() / 2 - width / 2;
				// The popup's bottom meets the anchor's top.
				y = rect.top - height;
			} else {
				height = (int) (300F * density);
				// Without an anchor, the popup is centred horizontally and aligned to the bottom
				// of the parent.
				x = (parentGroup.getWidth() - width) / 2;
				y = parentGroup.getHeight() - height;
			}
			// This layout must not have a parent yet, or addView throws IllegalStateException, so
			// it has to be detached before the next show.
			parentGroup.addView(this, width, height);
			// The parent's generated params must be MarginLayoutParams, or this cast fails; the
			// margins place the popup at x, y.
			ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams) getLayoutParams();
			if (layoutParam == null)
				layoutParam = new ViewGroup.MarginLayoutParams(width, height);
			layoutParam.setMargins(x, y, 0, 0);
			setLayoutParams(layoutParam);
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.alpha_to_100);
			startAnimation(anim);
			shown = true;
			Log.e(TAG, "show ...");
		}
	}

	/**
	 * Returns false at the root page and leaves the popup as it is.
	 */
	public final boolean goBack() {
		if (!backStack.empty()) {
			popView();
			return true;
		} else {
			return false;
		}
	}

	public final void hide() {
		// shown turns false at once, before the fade-out ends.
		shown = false;
		StreamerService.saveDesktopSetting();
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.alpha_to_zero);
		anim.setAnimationListener(new AnimationEndListener(this));
		startAnimation(anim);
	}

	public final boolean isPopupShown() {
		return shown;
	}

	public final void hideComputerItem() {
		computerVisible = false;
		// Hides the computer rows, and the flag above stops show from refreshing them.
		findViewById(R.id.config_computer).setVisibility(View.GONE);
	}

}
