/*
 * Click handler for the automatic-off row: toggles the CheckedTextView first, then passes the
 * resulting checked state to StreamerService.setMovieAutomaticOff.
 */
package com.ralbera.AVStreamer;

import android.view.View;
import android.widget.CheckedTextView;

final class AutoOffClickListener implements View.OnClickListener {

	final MovieConfigView owner;

	AutoOffClickListener(MovieConfigView owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
		CheckedTextView checkView = (CheckedTextView) view;
		checkView.toggle();
		StreamerService.setMovieAutomaticOff(checkView.isChecked());
	}

}
