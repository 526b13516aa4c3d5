/*
 * Positive button of the update alert, which tells the streaming service that the update was
 * accepted.
 */
package com.ralbera.AVStreamer;

import android.content.DialogInterface;

final class UpdateAlertPositiveListener implements
		DialogInterface.OnClickListener {
	final RootActivity activity;

	UpdateAlertPositiveListener(RootActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		StreamerService.responseUpdateAlert(true);
	}

}
