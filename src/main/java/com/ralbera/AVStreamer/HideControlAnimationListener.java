package com.ralbera.AVStreamer;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

final class HideControlAnimationListener implements Animation.AnimationListener
{
	final ScreenActivity activity;
	
	HideControlAnimationListener(ScreenActivity activity)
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
		View control = activity.screenUi.findViewById(R.id.screen_control);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)control.getLayoutParams();
		// Pushes the control below the bottom edge by 56 dp (50 plus 6), scaled. At dpScale 1.5
		// that is -84 px.
		params.bottomMargin = (int)(- (50+6) * ScreenActivity.dpScale);
		control.setLayoutParams(params);
		// toolbarExpanded is cleared only after the hide animation has ended.
		ScreenActivity.clearToolbarAnimating(activity);
		activity.toolbarExpanded = false;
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
	}
}
