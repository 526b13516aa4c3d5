/*
 * Click listener that shows or hides the capture panel's bars through toggleBars.
 */
package com.ralbera.AVStreamer;

import android.view.View;

final class HideClickListener implements View.OnClickListener {
	final CapturePanel owner;
	
	HideClickListener(CapturePanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.toggleBars();
	}
}
