/*
 * Forwards each checked-state change of its checkbox straight to StreamerService.setDisableAero,
 * with no stored state or preference write.
 */
package com.ralbera.AVStreamer;

import android.widget.CompoundButton;

final class DisableAeroToggleListener implements CompoundButton.OnCheckedChangeListener {
	final PopupLayout settingsView;

	DisableAeroToggleListener(PopupLayout settingsView) {
		this.settingsView = settingsView;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		StreamerService.setDisableAero(isChecked);
	}
}
