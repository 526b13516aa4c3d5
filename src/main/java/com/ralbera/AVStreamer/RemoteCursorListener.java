/*
 * Checked-change handler for the desktop remote-cursor option that forwards every new checked
 * state directly to StreamerService.setRemoteCursor.
 */
package com.ralbera.AVStreamer;

import android.widget.CompoundButton;

final class RemoteCursorListener implements CompoundButton.OnCheckedChangeListener {

	final DesktopConfigView owner;

	RemoteCursorListener(DesktopConfigView owner) {
		this.owner = owner;
	}

	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		StreamerService.setRemoteCursor(isChecked);
	}

}
