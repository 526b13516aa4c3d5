/*
 * On each click, builds a fresh SettingsPanel that keeps this listener, so it can reach the
 * PopupLayout, and pushes it there.
 */
package com.ralbera.AVStreamer;

import android.view.View;

final class SettingsPanelClickListener implements View.OnClickListener {
	final PopupLayout settingsView;

	SettingsPanelClickListener(PopupLayout settingsView) {
		this.settingsView = settingsView;
	}

	@Override
	public final void onClick(View view) {
		SettingsPanel panel = new SettingsPanel(this, this.settingsView.context);
		this.settingsView.pushView(panel);
	}
}
