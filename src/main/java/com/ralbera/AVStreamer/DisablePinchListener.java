/*
 * Checked-change handler for the desktop pinch option that forwards every new checked state
 * directly to StreamerService.setDisableDesktopPinch.
 */
package com.ralbera.AVStreamer;

import android.widget.CompoundButton;

final class DisablePinchListener implements CompoundButton.OnCheckedChangeListener {

	final DesktopConfigView owner;

	DisablePinchListener(DesktopConfigView owner) {
		this.owner = owner;
	}

	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		StreamerService.setDisableDesktopPinch(isChecked);
	}

}
