/*
 * Click listener that passes its AddComputerActivity to the static removeSavedMacAddresses, so
 * whatever happens to the stored addresses and the activity happens in that method.
 */
package com.ralbera.AVStreamer;

import android.view.View;

/**
 * Clears the stored MAC addresses and closes its AddComputerActivity when clicked.
 */
final class ClearMacsClickListener implements View.OnClickListener {
	final AddComputerActivity activity;

	ClearMacsClickListener(AddComputerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		AddComputerActivity.removeSavedMacAddresses(this.activity);
	}
}
