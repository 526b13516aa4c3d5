/*
 * Saves the checkbox state under the "Allow3G" key in the default shared preferences each time it
 * changes.
 */
package com.ralbera.AVStreamer;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

final class Allow3GToggleListener implements CompoundButton.OnCheckedChangeListener {
	final PopupLayout settingsView;

	Allow3GToggleListener(PopupLayout settingsView) {
		this.settingsView = settingsView;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.settingsView.context).edit();
		editor.putBoolean("Allow3G", isChecked);
		// commit writes synchronously and returns only after the write has finished, unlike apply.
		editor.commit();
	}
}
