/*
 * Click listener that sends the play control command to StreamerService and then reschedules the
 * player's auto-hide.
 */
package com.ralbera.AVStreamer;

import android.view.View;

final class PlayControlClickListener implements View.OnClickListener {
	final MoviePlayerView owner;
	
	PlayControlClickListener(MoviePlayerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		StreamerService.playControlMovie();
		owner.scheduleHide();
	}
}
