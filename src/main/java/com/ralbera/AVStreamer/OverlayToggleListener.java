/*
 * Toggles the settings popup: it is created on first click, then hidden if shown, or else shown
 * with screenUi and the clicked view.
 */
package com.ralbera.AVStreamer;

import android.view.View;

final class OverlayToggleListener implements View.OnClickListener {
	final ScreenActivity screen;

	OverlayToggleListener(ScreenActivity screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		if (screen.settingsPopup == null) {
			screen.settingsPopup = new ScreenPopupPanel(this, this.screen);
		}
		if (this.screen.settingsPopup.isPopupShown())
			this.screen.settingsPopup.hide();
		else
			this.screen.settingsPopup.show(this.screen.screenUi, v);
	}
}
