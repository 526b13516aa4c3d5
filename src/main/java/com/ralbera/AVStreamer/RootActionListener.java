/*
 * Dialog button handler that opens the root activity's side panel, whichever button was clicked.
 */
package com.ralbera.AVStreamer;

import android.content.DialogInterface;

final class RootActionListener implements DialogInterface.OnClickListener {
	final RootActivity activity;

	RootActionListener(RootActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.showSidePanel();
	}

}
