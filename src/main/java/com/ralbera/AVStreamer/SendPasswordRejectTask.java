/*
 * Background runnable that reports the password dialog as rejected, passing the typed password to
 * the streaming service.
 */
package com.ralbera.AVStreamer;

final class SendPasswordRejectTask implements Runnable {
	final PasswordRejectListener owner;
	private final String password;

	SendPasswordRejectTask(PasswordRejectListener listener, String password) {
		this.owner = listener;
		this.password = password;
	}

	public final void run() {
		StreamerService.clickedPasswordAlert(false, password);
	}
}
