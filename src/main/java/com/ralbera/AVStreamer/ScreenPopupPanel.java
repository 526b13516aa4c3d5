package com.ralbera.AVStreamer;

import android.content.Context;

final class ScreenPopupPanel extends PopupLayout {
	final OverlayToggleListener owner;

	ScreenPopupPanel(OverlayToggleListener owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public final void refresh() {
		// Removes whatever popup the screen holds in settingsPopup from screenUi.
		owner.screen.screenUi.removeView(owner.screen.settingsPopup);
	}
}
