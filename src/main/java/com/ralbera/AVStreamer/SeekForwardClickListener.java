/*
 * Click listener that moves the movie play time forward by 10.0 through StreamerService and then
 * reschedules auto-hide, so the controls stay up while seeking.
 */
package com.ralbera.AVStreamer;

import android.view.View;

final class SeekForwardClickListener implements View.OnClickListener {
	final MoviePlayerView owner;
	
	SeekForwardClickListener(MoviePlayerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		StreamerService.moveMoviePlayTime(10.0f);
		owner.scheduleHide();
	}
}
