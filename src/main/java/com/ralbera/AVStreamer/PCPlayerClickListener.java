/*
 * Click handler for the use-PC-player row: toggles the CheckedTextView, then passes its new
 * checked state to StreamerService.setMovieUsePCPlayer.
 */
package com.ralbera.AVStreamer;

import android.view.View;
import android.widget.CheckedTextView;

final class PCPlayerClickListener implements View.OnClickListener {

	final MovieConfigView owner;

	PCPlayerClickListener(MovieConfigView owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
		CheckedTextView checkView = (CheckedTextView) view;
		checkView.toggle();
		StreamerService.setMovieUsePCPlayer(checkView.isChecked());
	}

}
