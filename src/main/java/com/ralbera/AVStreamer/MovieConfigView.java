/*
 * Builds the movie settings panel from config_movie. Each check row gets a listener that toggles
 * it and writes the setting to StreamerService, or to the default shared preferences for auto hide
 * menu. Each row starts with the state read from that same place. The twelve gesture rows share
 * one MovieGestureClickListener. Its chain of type and action listeners reads selectedSlot, writes
 * gestureValue, saves the value through StreamerService and calls updateGestureText to refresh
 * that slot's label.
 */
package com.ralbera.AVStreamer;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class MovieConfigView extends LinearLayout implements ViewCallback {

	/**
	 * Gesture slot, 0 to 11, that the type and action listeners save to; they read it at each
	 * save.
	 */
	int selectedSlot;
	/**
	 * Packed type << 16 | action of the gesture being edited; GestureTypeItemListener reads its
	 * low half to preselect an action.
	 */
	int gestureValue;
	Context context;
	private View.OnClickListener gestureClickListener;

	public MovieConfigView(Context context) {
		super(context);
		gestureClickListener = new MovieGestureClickListener(this);
		this.context = context;
		LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the layout params are supplied when the root is added to
		// this layout.
		View root = inf.inflate(R.layout.config_movie, null, false);
		addView(root, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// findViewById searches this view's children, so every lookup has to come after addView.
		CheckedTextView checkView = (CheckedTextView) findViewById(R.id.check_movie_autonext);
		checkView.setOnClickListener(new AutoNextClickListener(this));
		// setChecked does not fire the OnClickListener, so setting the start state writes nothing
		// back.
		checkView.setChecked(StreamerService.getMovieAutoNext());
		((CheckedTextView) findViewById(R.id.check_play_continue)).setOnClickListener(new ContinuePlayClickListener(this));
		checkView = (CheckedTextView) findViewById(R.id.check_auto_hide_menu);
		checkView.setOnClickListener(new AutoHideMenuClickListener(this));
		// AutoHideMenuClickListener commits this same key; the value is false until it is first
		// saved.
		checkView.setChecked(PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("movie auto hide menu", false));
		checkView = (CheckedTextView) findViewById(R.id.check_subtitle_on);
		checkView.setOnClickListener(new SubtitleClickListener(this));
		checkView.setChecked(StreamerService.getMovieSubtitleOn());
		checkView = (CheckedTextView) findViewById(R.id.check_user_player);
		checkView.setOnClickListener(new PCPlayerClickListener(this));
		checkView.setChecked(StreamerService.getMovieUsePCPlayer());
		checkView = (CheckedTextView) findViewById(R.id.check_auto_off_player);
		checkView.setOnClickListener(new AutoOffClickListener(this));
		checkView.setChecked(StreamerService.getMovieAutomaticOff());
		// All twelve gesture rows share this one listener instance.
		findViewById(R.id.config_movie_tap).setOnClickListener(gestureClickListener);
		findViewById(R.id.config_movie_double_tap).setOnClickListener(gestureClickListener);
		findViewById(R.id.config_movie_swipe_left).setOnClickListener(gestureClickListener);
		findViewById(R.id.config_movie_swipe_right).setOnClickListener(gestureClickListener);
		findViewById(R.id.config_movie_swipe_up).setOnClickListener(gestureClickListener);
		findViewById(R.id.config_movie_swipe_down).setOnClickListener(gestureClickListener);
		findViewById(R.id.config_movie_two_tap).setOnClickListener(gestureClickListener);
		findViewById(R.id.config_movie_three_tap).setOnClickListener(gestureClickListener);
		findViewById(R.id.config_movie_two_swipe_left).setOnClickListener(gestureClickListener);
		findViewById(R.id.config_movie_two_swipe_right).setOnClickListener(gestureClickListener);
		findViewById(R.id.config_movie_two_swipe_up).setOnClickListener(gestureClickListener);
		findViewById(R.id.config_movie_two_swipe_down).setOnClickListener(gestureClickListener);
		// Slots 0 to 11 must match the cases of updateGestureText and the ids in
		// MovieGestureClickListener.
		for (int i = 0; i <= 11; i++)
			updateGestureText(StreamerService.getGestureSettingValue(i), i);

	}

	// value holds the gesture type in the high 16 bits and its action in the low 16 bits
	final void updateGestureText(int value, int index) {
		String action1 = null;
		String action2 = null;
		// This is an arithmetic shift, and the gesture listeners only store non-negative values;
		// for example, 131075 splits into type 2 and action 3.
		int typeIndex = value >> 16;
		int actionIndex = 65535 & value;
		// typeIndex must lie inside movie_gesture, or the lookup throws
		// ArrayIndexOutOfBoundsException; the same holds for actionIndex in the action arrays.
		action1 = context.getResources().getStringArray(R.array.movie_gesture)[typeIndex];
		// Types map to the same arrays as GestureTypeItemListener's positions; types 0 and 6 and
		// any other type get no action line.
		if (typeIndex == 1)
			action2 = context.getResources().getStringArray(R.array.seek_back)[actionIndex];
		else if (typeIndex == 2)
			action2 = context.getResources().getStringArray(R.array.seek_forward)[actionIndex];
		else if (typeIndex == 3)
			action2 = context.getResources().getStringArray(R.array.speed_up)[actionIndex];
		else if (typeIndex == 4)
			action2 = context.getResources().getStringArray(R.array.speed_down)[actionIndex];
		else if (typeIndex == 5)
			action2 = context.getResources().getStringArray(R.array.playback_control)[actionIndex];
		else if (typeIndex == 7)
			action2 = context.getResources().getStringArray(R.array.volume_control)[actionIndex];
		// The type and action labels are joined as two lines with a newline between them.
		if (action2 != null)
			action1 = String.format("%s%c%s", action1, '\n', action2);
		// Slot numbers differ from the order of the row ids wired in the constructor: slot 1 is
		// text_movie_two_tap and slot 3 is text_movie_double_tap. An index outside 0 to 11 changes
		// no label.
		switch (index) {
			case 0:
				((TextView) findViewById(R.id.text_movie_tap)).setText(action1);
			break;
			case 1:
				((TextView) findViewById(R.id.text_movie_two_tap)).setText(action1);
			break;
			case 2:
				((TextView) findViewById(R.id.text_movie_three_tap)).setText(action1);
			break;
			case 3:
				((TextView) findViewById(R.id.text_movie_double_tap)).setText(action1);
			break;
			case 4:
				((TextView) findViewById(R.id.text_movie_swipe_left)).setText(action1);
			break;
			case 5:
				((TextView) findViewById(R.id.text_movie_swipe_right)).setText(action1);
			break;
			case 6:
				((TextView) findViewById(R.id.text_movie_swipe_up)).setText(action1);
			break;
			case 7:
				((TextView) findViewById(R.id.text_movie_swipe_down)).setText(action1);
			break;
			case 8:
				((TextView) findViewById(R.id.text_movie_two_swipe_left)).setText(action1);
			break;
			case 9:
				((TextView) findViewById(R.id.text_movie_two_swipe_right)).setText(action1);
			break;
			case 10:
				((TextView) findViewById(R.id.text_movie_two_swipe_up)).setText(action1);
			break;
			case 11:
				((TextView) findViewById(R.id.text_movie_two_swipe_down)).setText(action1);
			break;
		}
	}

}
