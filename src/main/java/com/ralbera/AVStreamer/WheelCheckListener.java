/*
 * Listener that DesktopConfigView attaches to its wheel checkbox. It keeps a reference to that
 * view.
 */
package com.ralbera.AVStreamer;

import android.widget.CompoundButton;

final class WheelCheckListener implements CompoundButton.OnCheckedChangeListener {
	final DesktopConfigView view;
	
	WheelCheckListener(DesktopConfigView view) {
		this.view = view;
	}
	
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
    }
}
