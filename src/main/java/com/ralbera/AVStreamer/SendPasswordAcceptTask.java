/*
 * Background runnable that reports the password dialog as accepted, passing the typed password to
 * the streaming service.
 */
package com.ralbera.AVStreamer;

final class SendPasswordAcceptTask implements Runnable {
	final PasswordAcceptListener owner;
	private final String password;

	SendPasswordAcceptTask(PasswordAcceptListener listener, String password) {
		this.owner = listener;
		this.password = password;
	}

	public final void run() {
		StreamerService.clickedPasswordAlert(true, password);
	}
}
