package com.ralbera.AVStreamer;

final class SendPasswordAcceptTask implements Runnable {
	final PasswordAcceptListener owner;
	private final String token;

	SendPasswordAcceptTask(PasswordAcceptListener l, String s) {
		this.owner = l;
		this.token = s;
	}

	/**
	 * Reports the password alert as accepted, passing the entered text.
	 */
	public final void run() {
		StreamerService.clickedPasswordAlert(true, token);
	}
}
