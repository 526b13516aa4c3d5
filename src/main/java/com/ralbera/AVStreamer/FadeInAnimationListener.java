package com.ralbera.AVStreamer;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the bottom bar as the fade-in starts, but only if the host marks it as shown. End and
 * repeat do nothing.
 */
final class FadeInAnimationListener implements Animation.AnimationListener
{
	final CapturePanel host;
	
	FadeInAnimationListener(CapturePanel host)
	{
		this.host = host;
	}
	
	/**
	 * Indicates the animation has ended.
	 *
	 * @param animation The Animation which reached its end.
	 */
	@Override
	public final void onAnimationEnd(Animation animation)
	{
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
		if (host.bottomBarShown)
			host.bottomBar.setVisibility(View.VISIBLE);
	}
}
