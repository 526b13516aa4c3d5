/*
 * Turns seek bar progress into a mouse speed factor and sends it to StreamerService on every
 * change, including changes made in code.
 */
package com.ralbera.AVStreamer;

import android.widget.SeekBar;

final class MouseSpeedSeekListener implements SeekBar.OnSeekBarChangeListener {
	final PopupLayout settingsView;

	MouseSpeedSeekListener(PopupLayout settingsView) {
		this.settingsView = settingsView;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Maps progress p to (p + 100) / 100, so 0 gives 1.0 and 100 gives 2.0; the factor never
		// drops below 1.0 for p of 0 or more.
		StreamerService.setMouseSpeed((progress + 100) / 100f);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
