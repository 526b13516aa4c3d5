package com.ralbera.AVStreamer;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

final class ShowControlAnimationListener implements Animation.AnimationListener
{
	final ScreenActivity activity;
	
	ShowControlAnimationListener(ScreenActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * Indicates the animation has ended.
	 *
	 * @param animation The Animation which reached its end.
	 */
	@Override
	public final void onAnimationEnd(Animation animation)
	{
		ScreenActivity.clearToolbarAnimating(activity);
		// toolbarExpanded becomes true only after the show animation has finished.
		activity.toolbarExpanded = true;
	}
	/**
	 * Indicates the animation was repeated.
	 *
	 * @param animation The Animation which was repeated.
	 */
	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}
	/**
	 * Indicates the animation started.
	 *
	 * @param animation The Animation which was started.
	 */
	@Override
	public final void onAnimationStart(Animation animation)
	{
		// The margin is reset when sliding in starts. HideControlAnimationListener sets the
		// negative margin again when hiding ends.
		View control = activity.screenUi.findViewById(R.id.screen_control);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)control.getLayoutParams();
		params.bottomMargin = 0;
		control.setLayoutParams(params);
	}
}
