/*
 * Sets the player's top bar INVISIBLE when its hide animation ends, so the bar stays gone after
 * the animation stops. The other callbacks do nothing.
 */
package com.ralbera.AVStreamer;

import android.view.View;
import android.view.animation.Animation;

final class HideLayoutAnimationListener implements Animation.AnimationListener {
	final MoviePlayerView owner;
	
	HideLayoutAnimationListener(MoviePlayerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.topBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
