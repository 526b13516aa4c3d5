/*
 * Click listener that lowers the movie speed by 0.1 through StreamerService and then reschedules
 * auto-hide.
 */
package com.ralbera.AVStreamer;

import android.view.View;

final class SpeedDownClickListener implements View.OnClickListener {
	final MoviePlayerView owner;
	
	SpeedDownClickListener(MoviePlayerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		StreamerService.moveMovieSpeed(-0.1f);
		owner.scheduleHide();
	}
}
