package com.ralbera.AVStreamer;

/**
 * Adds the overlay to the root layout, then shows either the given message or the default one.
 */
final class AddScreenTask implements Runnable {
	private final String token;
	final RootActivity activity;

	AddScreenTask(RootActivity act, String str) {
		this.activity = act;
		this.token = str;
	}

	public final void run() {
		// Sizes of -1 mean match parent, so the overlay fills the root layout. A null token shows
		// the default message instead.
		this.activity.rootLayout.addView(this.activity.overlayView, -1, -1);
		if (token == null)
			this.activity.overlayView.showDefaultMessage();
		else
			this.activity.overlayView.showMessage(token);
	}
}
