/*
 * Turns seek bar progress into a mouse acceleration factor and sends it to StreamerService on
 * every change, including changes made in code.
 */
package com.ralbera.AVStreamer;

import android.widget.SeekBar;

final class MouseAccelSeekListener implements SeekBar.OnSeekBarChangeListener {
	final PopupLayout settingsView;

	MouseAccelSeekListener(PopupLayout settingsView) {
		this.settingsView = settingsView;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Maps progress p to (p + 10) / 100, so 0 gives 0.1 and 90 gives 1.0; the integer sum is
		// taken before the float division.
		StreamerService.setMouseAccel((progress + 10) / 100f);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
