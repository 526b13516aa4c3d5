/*
 * Runnable posted by RootHandler to close the app once its delay passes.
 */
package com.ralbera.AVStreamer;

final class RootDelayedCloseTask implements Runnable {
	final RootHandler handler;

	RootDelayedCloseTask(RootHandler handler) {
		this.handler = handler;
	}

	public final void run() {
		handler.activity.closeApp();
	}
}
