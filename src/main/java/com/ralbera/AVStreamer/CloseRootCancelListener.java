/*
 * Closes the whole app through the root activity when a dialog using this listener is cancelled.
 */
package com.ralbera.AVStreamer;

import android.content.DialogInterface;

final class CloseRootCancelListener implements
		DialogInterface.OnCancelListener {
	final RootActivity activity;

	CloseRootCancelListener(RootActivity act) {
		this.activity = act;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.closeApp();
	}

}
