/*
 * Runnable that asks the activity to show the dialog with id 5 through showDialog.
 */
package com.ralbera.AVStreamer;

final class ShowDialogRunnable implements Runnable {
	final RootActivity owner;

	ShowDialogRunnable(RootActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.showDialog(5);
	}
}
