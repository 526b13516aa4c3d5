/*
 * Click handler that finishes the screen activity, with no disconnect step of its own.
 */
package com.ralbera.AVStreamer;

import android.view.View;

final class ScreenCloseListener implements View.OnClickListener {
	final ScreenActivity screen;

	ScreenCloseListener(ScreenActivity screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		screen.finish();
	}
}
