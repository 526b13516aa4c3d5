/*
 * Click listener that changes the movie quality through StreamerService and then reschedules the
 * player's auto-hide.
 */
package com.ralbera.AVStreamer;

import android.view.View;

final class QualityClickListener implements View.OnClickListener {
	final MoviePlayerView owner;
	
	QualityClickListener(MoviePlayerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		StreamerService.changeMovieQuality();
		owner.scheduleHide();
	}
}
