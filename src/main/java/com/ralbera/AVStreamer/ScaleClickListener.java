/*
 * Click listener that changes the movie scale through StreamerService and then reschedules
 * auto-hide.
 */
package com.ralbera.AVStreamer;

import android.view.View;

final class ScaleClickListener implements View.OnClickListener {
	final MoviePlayerView owner;
	
	ScaleClickListener(MoviePlayerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		StreamerService.changeMovieScale();
		owner.scheduleHide();
	}
}
