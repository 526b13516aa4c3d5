/*
 * On each click, builds a fresh ActionPanel that keeps this listener, so it can reach the
 * PopupLayout, and pushes it there.
 */
package com.ralbera.AVStreamer;

import android.view.View;

final class ActionPanelClickListener implements View.OnClickListener {
	final PopupLayout settingsView;

	ActionPanelClickListener(PopupLayout settingsView) {
		this.settingsView = settingsView;
	}

	@Override
	public final void onClick(View view) {
		ActionPanel panel = new ActionPanel(this, this.settingsView.context);
		this.settingsView.pushView(panel);
	}
}
