/*
 * Click handler that only asks the streaming service to toggle mouse mode.
 */
package com.ralbera.AVStreamer;

import android.view.View;

final class MouseModeToggleListener implements View.OnClickListener {
	final ScreenActivity screen;

	MouseModeToggleListener(ScreenActivity screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		StreamerService.toggleMouseMode();
	}
}
