/*
 * Negative button of the update alert, which tells the streaming service that the update was
 * declined.
 */
package com.ralbera.AVStreamer;

import android.content.DialogInterface;

final class UpdateAlertNegativeListener implements
		DialogInterface.OnClickListener {
	final RootActivity activity;

	UpdateAlertNegativeListener(RootActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		StreamerService.responseUpdateAlert(false);
	}

}
