/*
 * Positive button of this update alert, which reports the update as accepted to the streaming
 * service.
 */
package com.ralbera.AVStreamer;

import android.content.DialogInterface;

final class UpdateAlertAltPositiveListener implements
		DialogInterface.OnClickListener {
	final RootActivity activity;

	UpdateAlertAltPositiveListener(RootActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		StreamerService.responseUpdateAlert(true);
	}

}
