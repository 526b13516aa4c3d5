package com.ralbera.AVStreamer;

import android.view.View;
import android.view.animation.Animation;

final class MenuShowAnimationListener implements Animation.AnimationListener {
	final MoviePlayerView owner;
	
	MenuShowAnimationListener(MoviePlayerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		owner.bottomBar.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The controls can be toggled again once the bar is fully shown, then auto-hide is scheduled.
		owner.animationEnded();
		owner.scheduleHide();
	}
}
