/*
 * Runnable that asks the streaming service to check the hub network.
 */
package com.ralbera.AVStreamer;

final class HubNetworkCheckTask implements Runnable {
	final RootActivity activity;

	HubNetworkCheckTask(RootActivity act) {
		this.activity = act;
	}

	public final void run() {
		StreamerService.checkHubNetwork();
	}

}
