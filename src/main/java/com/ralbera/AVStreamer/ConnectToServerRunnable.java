/*
 * Runnable that starts a StreamerService connection to the stored computer, passing 0 as the
 * second argument, on whatever thread runs it.
 */
package com.ralbera.AVStreamer;

import com.ralbera.AVStreamer.info.ComputerData;

final class ConnectToServerRunnable implements Runnable {
	private final ComputerData computer;
	final RootActivity owner;
	
	ConnectToServerRunnable(RootActivity owner, ComputerData computer) {
		this.owner = owner;
		this.computer = computer;
	}

	@Override
	public final void run() {
		StreamerService.connectToServer(computer, 0);
	}
}
