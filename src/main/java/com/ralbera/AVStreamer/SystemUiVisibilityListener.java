/*
 * Toggles the movie controls whenever the reported flags equal View.VISIBLE (0), meaning no system
 * bar is hidden any more, such as when the hidden navigation bar comes back.
 */
package com.ralbera.AVStreamer;

import android.util.Log;
import android.view.View;

final class SystemUiVisibilityListener implements
		View.OnSystemUiVisibilityChangeListener {
	final MenuAnimationEndListener owner;
	
	SystemUiVisibilityListener(MenuAnimationEndListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onSystemUiVisibilityChange(int visibility) {
		if (visibility == View.VISIBLE) {
			Log.i(MoviePlayerView.TAG, "menu visible");
			owner.owner.toggleControls();
		}
	}
}
