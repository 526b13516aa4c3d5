/*
 * Runnable that prepares the keyboard folder for the root activity.
 */
package com.ralbera.AVStreamer;

final class RootStartTask implements Runnable {
	final RootActivity activity;

	RootStartTask(RootActivity act) {
		this.activity = act;
	}

	public final void run() {
		RootActivity.initKeyboardFolder(activity);
	}
}
