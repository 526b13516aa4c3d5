/*
 * Click listener on the player's failure view that calls goBack on the MoviePlayerView's callback;
 * the clicked view is ignored.
 */
package com.ralbera.AVStreamer;

import android.view.View;

final class PlaybackFailClickListener implements View.OnClickListener {
	final MoviePlayerView owner;
	
	PlaybackFailClickListener(MoviePlayerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Leaves the failed player for the file list; no playback call is made here.
		owner.callback.goBack();
	}
}
