/*
 * Runnable that asks the streaming service to run its broadcast check.
 */
package com.ralbera.AVStreamer;

final class BroadcastCheckTask implements Runnable {
	final RootActivity activity;

	BroadcastCheckTask(RootActivity act) {
		this.activity = act;
	}

	public final void run() {
		StreamerService.checkBroadcast();
	}

}
