package com.ralbera.AVStreamer;

import android.view.ViewGroup;

/**
 * Adds the keyboard editor to the root layout, then loads the named keyboard or starts a new one.
 */
final class AddScreenTask implements Runnable {
	private final String token;
	final RootActivity activity;

	AddScreenTask(RootActivity act, String str) {
		this.activity = act;
		this.token = str;
	}

	public final void run() {
		// The overlay fills the root layout. A null token starts a new keyboard instead.
		this.activity.rootLayout.addView(this.activity.overlayView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		if (token == null)
			this.activity.overlayView.createKeyboard();
		else
			this.activity.overlayView.loadKeyboard(token);
	}
}
