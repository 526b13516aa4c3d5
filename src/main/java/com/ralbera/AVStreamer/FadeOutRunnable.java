/*
 * Fades out the player's gesture message. It loads the alpha_to_zero animation with the player's
 * context and attaches a FadeOutAnimationListener, which hides the text when the animation ends,
 * and then starts the animation.
 */
package com.ralbera.AVStreamer;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class FadeOutRunnable implements Runnable {
	final HideControlsTask owner;

	FadeOutRunnable(HideControlsTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Animation alphaAnime = AnimationUtils.loadAnimation(
				owner.owner.context, R.anim.alpha_to_zero);
		alphaAnime.setAnimationListener(new FadeOutAnimationListener(this));
		owner.owner.gestureMsgText.startAnimation(alphaAnime);
	}
}
