/*
 * Removes the owning popup from the parent it was shown in once its fade-out animation ends; start
 * and repeat events are ignored.
 */
package com.ralbera.AVStreamer.keyboard;

import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener 
{
	final KeyPopupView owner;
	
	HideAnimationListener(KeyPopupView owner) 
	{
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animation animation) 
	{
		// The parent is only set by show, so this relies on hide having been preceded by show.
		owner.parent.removeView(owner);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) 
	{
	}

	@Override
	public final void onAnimationStart(Animation animation) 
	{
	}
}
