/*
 * Passes the auto-fit choice to StreamerService, then refreshes the shown resolution text one
 * second later.
 */
package com.ralbera.AVStreamer;

import android.widget.CompoundButton;

final class AutoFitToggleListener implements CompoundButton.OnCheckedChangeListener {
	final PopupLayout settingsView;

	AutoFitToggleListener(PopupLayout settingsView) {
		this.settingsView = settingsView;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		StreamerService.setAutoFit(isChecked);
		// The 1000 ms delay runs on the PopupLayout handler, and ResolutionTextUpdater then reads
		// the source size as it stands after the change.
		this.settingsView.handler.postDelayed(new ResolutionTextUpdater(this), 1000L);
	}
}
