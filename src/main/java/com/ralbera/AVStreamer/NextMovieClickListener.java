/*
 * Click listener that forwards a tap to the MoviePlayerView's callback to play the next movie; the
 * clicked view is ignored.
 */
package com.ralbera.AVStreamer;

import android.view.View;

final class NextMovieClickListener implements View.OnClickListener {
	final MoviePlayerView owner;
	
	NextMovieClickListener(MoviePlayerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Plays the next movie; unlike the bar buttons, it calls no scheduleHide.
		owner.callback.playNextMovie();
	}
}
