package com.ralbera.AVStreamer;

import android.view.View;

/**
 * Clears the stored MAC addresses and closes its AddComputerActivity when clicked.
 */
final class AddComputerClickListener2 implements View.OnClickListener {
	final AddComputerActivity activity;

	AddComputerClickListener2(AddComputerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		AddComputerActivity.removeSavedMacAddresses(this.activity);
	}
}
