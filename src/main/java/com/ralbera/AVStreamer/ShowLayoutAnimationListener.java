/*
 * Makes the player's top bar VISIBLE as its show animation starts, so the animation can be seen.
 * The end and repeat callbacks do nothing.
 */
package com.ralbera.AVStreamer;

import android.view.View;
import android.view.animation.Animation;

final class ShowLayoutAnimationListener implements Animation.AnimationListener {
	final MoviePlayerView owner;
	
	ShowLayoutAnimationListener(MoviePlayerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		owner.topBar.setVisibility(View.VISIBLE);
	}
}
