/*
 * Dialog button handler that does nothing, so a click just lets the dialog close as its buttons
 * normally do.
 */
package com.ralbera.AVStreamer;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	final RootActivity activity;

	NoOpClickListener(RootActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// no op
	}

}
