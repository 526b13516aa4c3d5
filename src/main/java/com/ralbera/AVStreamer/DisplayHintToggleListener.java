/*
 * Saves the checkbox state under the "DisplayHint" key in the default shared preferences each time
 * it changes, so the choice persists across launches.
 */
package com.ralbera.AVStreamer;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

final class DisplayHintToggleListener implements CompoundButton.OnCheckedChangeListener {
	final PopupLayout settingsView;

	DisplayHintToggleListener(PopupLayout settingsView) {
		this.settingsView = settingsView;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.settingsView.context).edit();
		editor.putBoolean("DisplayHint", isChecked);
		// commit writes synchronously and returns only after the write has finished.
		editor.commit();
	}
}
