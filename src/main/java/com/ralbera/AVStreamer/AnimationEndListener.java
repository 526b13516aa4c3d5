package com.ralbera.AVStreamer;

import android.view.animation.Animation;

/**
 * Calls goBack, then refresh to take the popup off its parent, only once the animation has
 * ended. Start and repeat events are ignored.
 */
final class AnimationEndListener implements Animation.AnimationListener {
	final PopupLayout settingsView;

	AnimationEndListener(PopupLayout settingsView) {
		this.settingsView = settingsView;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.settingsView.goBack();
		this.settingsView.refresh();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
