/*
 * Dialog button handler that takes no action, leaving the dialog's usual close on click as the
 * only effect.
 */
package com.ralbera.AVStreamer;

import android.content.DialogInterface;

final class NoOpRootClickListener implements DialogInterface.OnClickListener {
	final RootActivity activity;

	NoOpRootClickListener(RootActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// no op
	}

}
