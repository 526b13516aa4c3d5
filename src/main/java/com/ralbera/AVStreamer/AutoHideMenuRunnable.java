/*
 * Toggles the MoviePlayerView controls of the owning AutoHideMenuTask when run, as a UI-thread
 * post from that task.
 */
package com.ralbera.AVStreamer;

final class AutoHideMenuRunnable implements Runnable {
	final AutoHideMenuTask owner;

	AutoHideMenuRunnable(AutoHideMenuTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.toggleControls();
	}
}
