package com.ralbera.AVStreamer;

final class SendPasswordRejectTask implements Runnable {
	final PasswordRejectListener owner;
	private final String token;

	SendPasswordRejectTask(PasswordRejectListener l, String s) {
		this.owner = l;
		this.token = s;
	}

	/**
	 * Reports the password alert as rejected, still passing the entered text.
	 */
	public final void run() {
		StreamerService.clickedPasswordAlert(false, token);
	}
}
