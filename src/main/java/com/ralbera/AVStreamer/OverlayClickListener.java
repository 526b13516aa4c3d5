/*
 * Click listener that hides the activity's side panel if one exists and does nothing otherwise.
 */
package com.ralbera.AVStreamer;

import android.view.View;

final class OverlayClickListener implements View.OnClickListener {
	final RootActivity owner;
	
	OverlayClickListener(RootActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (owner.sidePanel != null) {
			owner.sidePanel.hide();
		}
	}
}
