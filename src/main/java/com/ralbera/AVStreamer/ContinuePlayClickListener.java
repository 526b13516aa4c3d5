/*
 * Click handler for the continue-play row that only flips the check mark of the clicked
 * CheckedTextView.
 */
package com.ralbera.AVStreamer;

import android.view.View;
import android.widget.CheckedTextView;

final class ContinuePlayClickListener implements View.OnClickListener {

	final MovieConfigView owner;

	ContinuePlayClickListener(MovieConfigView owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
		CheckedTextView checkView = (CheckedTextView) view;
		checkView.toggle();
	}

}
