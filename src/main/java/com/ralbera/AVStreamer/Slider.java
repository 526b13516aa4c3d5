/*
 * Horizontal progress bar built from an inflated layout with a background, a current bar whose
 * width marks progress, a ball placed by its left margin at the bar's end, and a future bar hidden
 * until setFuturePosition gives it a positive width. Dragging goes through a SliderTouchListener
 * on the ball into movePosition, which resizes the bar and reports the new ratio to
 * StreamerService and to any MoviePlayerView listener. Positions map to pixels through the
 * background's laid-out width.
 */
package com.ralbera.AVStreamer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class Slider extends RelativeLayout {
	private View futureView;
	View currentView;
	private View backgroundView;
	View ballView;
	MoviePlayerView listener;
	
	public Slider(Context context) {
		super(context);
		
		LayoutInflater.from(context).inflate(R.layout.slider, this, true);
		initViews();
	}
	
	public Slider(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.slider, this, true);
		initViews();
	}
	
	private void initViews() {
		futureView = findViewById(R.id.slider_future);
		currentView = findViewById(R.id.slider_current);
		backgroundView = findViewById(R.id.slider_bg);
		ballView = findViewById(R.id.slider_ball);
		
		ballView.setClickable(true);
		ballView.setOnTouchListener(new SliderTouchListener(this));

		setPosition(0, 0);
		futureView.setVisibility(View.GONE);
		listener = null;
	}

	// Moves the current bar and the ball by the given delta and reports the new ratio
	void movePosition(float delta) {
		Log.e("move", "movePosition:" + delta);
		ViewGroup.LayoutParams current_params = currentView.getLayoutParams();
		// The delta is truncated to whole pixels, and both width and margin are clamped at 0 from
		// below.
		current_params.width += (int) delta;
		if (current_params.width < 0) {
			current_params.width = 0;
		}
		currentView.setLayoutParams(current_params);

		ViewGroup.MarginLayoutParams ball_params = (ViewGroup.MarginLayoutParams) ballView.getLayoutParams();
		ball_params.leftMargin += (int) delta;
		if (ball_params.leftMargin < 0) {
			ball_params.leftMargin = 0;
		}
		ballView.setLayoutParams(ball_params);

		StreamerService.sliderMove(getRatio());
		if (listener != null) {
			listener.updateSeekPreview(getRatio());
		}
	}

	/**
	 * Ratio of the laid-out widths, e.g. 120 of 400 px gives 0.3; getWidth reflects the last
	 * layout pass, so widths just set in movePosition count only after the next one.
	 */
	final float getRatio() {
		int fullWidth = backgroundView.getWidth();
		int currentWidth = currentView.getWidth();
		return (float) currentWidth / (float) fullWidth;
	}
	
	public final void setPosition(int current, int max) {

		int fullWidth = backgroundView.getWidth();
		// E.g. 30 of 60 over 400 px gives 200 px. With max 0, as in setPosition(0, 0) from
		// initViews, 0/0 is NaN and the int cast turns it into 0.
		int currentWidth = (int) (((float) current / (float) max) * (float) fullWidth);

		ViewGroup.LayoutParams current_params = currentView.getLayoutParams();
		if (current_params != null) {
			current_params.width = currentWidth;
			currentView.setLayoutParams(current_params);
		}

		ViewGroup.MarginLayoutParams ball_params = (ViewGroup.MarginLayoutParams) ballView.getLayoutParams();
		if (ball_params != null) {
			ball_params.leftMargin = currentWidth;
			ballView.setLayoutParams(ball_params);
		}
	}
	
	public final void setListener(MoviePlayerView moviePlayer) {
		this.listener = moviePlayer;
	}

	public final void setFuturePosition(int future, int max) {
		int fullWidth = backgroundView.getWidth();
		// Width past the current bar only: 45 of 60 over 400 px is 300, minus a 200 px bar gives
		// 100; zero or less leaves the future bar unchanged.
		int futureWidth = (int) (((float) future / (float) max) * (float) fullWidth) - currentView.getWidth();

		if (futureWidth > 0) {
			futureView.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams future_params = futureView.getLayoutParams();
			if (future_params != null) {
				future_params.width = futureWidth;
				futureView.setLayoutParams(future_params);
			}
		}
	}
}
