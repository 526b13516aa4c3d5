/*
 * Click listener that asks the MoviePlayerView's callback to play the previous movie; no other
 * state of the owner is touched.
 */
package com.ralbera.AVStreamer;

import android.view.View;

final class PreviousMovieClickListener implements View.OnClickListener {
	final MoviePlayerView owner;
	
	PreviousMovieClickListener(MoviePlayerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Delegates to the callback; unlike the bar buttons, it calls no scheduleHide.
		owner.callback.playPreviousMovie();
	}
}
