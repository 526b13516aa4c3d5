/*
 * Timer task that posts the gesture-message fade-out to the player's handler, because Timer runs
 * tasks off that thread.
 */
package com.ralbera.AVStreamer;

import java.util.TimerTask;

final class HideControlsTask extends TimerTask {
	final MoviePlayerView owner;
	
	HideControlsTask(MoviePlayerView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.handler.post(new FadeOutRunnable(this));
	}
}
