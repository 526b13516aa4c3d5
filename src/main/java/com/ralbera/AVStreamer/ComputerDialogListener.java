/*
 * Dialog button listener that keeps its ComputerActivity but takes no action for any button
 * pressed.
 */
package com.ralbera.AVStreamer;

import android.content.DialogInterface;

final class ComputerDialogListener implements DialogInterface.OnClickListener {
	final ComputerActivity activity;
	
	ComputerDialogListener(ComputerActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		//do nothing..
	}
}
