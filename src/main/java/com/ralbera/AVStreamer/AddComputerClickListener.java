/*
 * Forwards each click on the view it is attached to into save() on the activity it was given.
 */
package com.ralbera.AVStreamer;

import android.view.View;

final class AddComputerClickListener implements View.OnClickListener {
	final AddComputerActivity activity;
	
	AddComputerClickListener(AddComputerActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		activity.save();
	}
}
