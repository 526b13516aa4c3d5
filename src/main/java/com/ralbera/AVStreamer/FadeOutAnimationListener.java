/*
 * Sets the player's gesture message text INVISIBLE when the fade-out started by FadeOutRunnable
 * ends, so the text stays hidden afterwards. The start and repeat callbacks do nothing.
 */
package com.ralbera.AVStreamer;

import android.view.View;
import android.view.animation.Animation;

final class FadeOutAnimationListener implements Animation.AnimationListener {
	final FadeOutRunnable owner;

	FadeOutAnimationListener(FadeOutRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.owner.owner.gestureMsgText.setVisibility(View.INVISIBLE);
	}
}
