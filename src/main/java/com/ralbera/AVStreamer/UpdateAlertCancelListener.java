/*
 * Cancelling the update alert, for example with Back, reports the update as declined to the
 * streaming service.
 */
package com.ralbera.AVStreamer;

import android.content.DialogInterface;

final class UpdateAlertCancelListener implements
		DialogInterface.OnCancelListener {
	final RootActivity activity;

	UpdateAlertCancelListener(RootActivity act) {
		this.activity = act;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		StreamerService.responseUpdateAlert(false);
	}

}
