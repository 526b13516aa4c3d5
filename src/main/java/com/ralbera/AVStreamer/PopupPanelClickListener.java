/*
 * On each click, builds a fresh PopupPanel that keeps this listener, so it can reach the
 * PopupLayout, and pushes it there.
 */
package com.ralbera.AVStreamer;

import android.view.View;

final class PopupPanelClickListener implements View.OnClickListener {
	final PopupLayout settingsView;

	PopupPanelClickListener(PopupLayout settingsView) {
		this.settingsView = settingsView;
	}

	@Override
	public final void onClick(View view) {
		PopupPanel panel = new PopupPanel(this, this.settingsView.context);
		this.settingsView.pushView(panel);
	}
}
