/*
 * Click handler that toggles the on-screen keyboard through the screen activity.
 */
package com.ralbera.AVStreamer;

import android.view.View;

final class ScreenToggleListener implements View.OnClickListener {
	final ScreenActivity screen;

	ScreenToggleListener(ScreenActivity screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		screen.toggleKeyboard();
	}
}
