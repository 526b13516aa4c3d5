package com.ralbera.AVStreamer;

import android.view.View;

/**
 * Saves the form of its AddComputerActivity when clicked.
 */
final class AddComputerClickListener2 implements View.OnClickListener {
	final AddComputerActivity activity;

	AddComputerClickListener2(AddComputerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.save();
	}
}
