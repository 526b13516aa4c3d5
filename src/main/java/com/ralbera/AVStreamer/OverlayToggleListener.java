package com.ralbera.AVStreamer;

import android.view.View;

final class OverlayToggleListener implements View.OnClickListener {
	final ScreenActivity screen;

	OverlayToggleListener(ScreenActivity screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		// The popup is created on the first click and reused after that.
		if (screen.extraKeysPopup == null) {
			screen.extraKeysPopup = new ScreenPopupPanel(this, this.screen);
		}
		// Each click flips the popup between shown and hidden.
		if (this.screen.extraKeysPopup.isPopupShown())
			this.screen.extraKeysPopup.hide();
		else
			this.screen.extraKeysPopup.show(this.screen.screenUi, v);
	}
}
