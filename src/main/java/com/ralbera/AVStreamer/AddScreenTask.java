package com.ralbera.AVStreamer;

import android.view.ViewGroup;

/**
 * Adds the keyboard editor to the root layout, then loads the named keyboard or starts a new one.
 */
final class AddScreenTask implements Runnable {
	private final String keyboardName;
	final RootActivity activity;

	AddScreenTask(RootActivity act, String keyboardName) {
		this.activity = act;
		this.keyboardName = keyboardName;
	}

	public final void run() {
		// The overlay fills the root layout. A null name starts a new keyboard instead.
		this.activity.rootLayout.addView(this.activity.overlayView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		if (keyboardName == null)
			this.activity.overlayView.createKeyboard();
		else
			this.activity.overlayView.loadKeyboard(keyboardName);
	}
}
