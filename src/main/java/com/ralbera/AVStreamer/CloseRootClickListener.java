/*
 * Closes the whole app through the root activity when any button of its dialog is clicked.
 */
package com.ralbera.AVStreamer;

import android.content.DialogInterface;

final class CloseRootClickListener implements DialogInterface.OnClickListener {
	final RootActivity activity;

	CloseRootClickListener(RootActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.closeApp();
	}

}
