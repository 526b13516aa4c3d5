/*
 * Forwards keyboard-config events to the PopupLayout reached through the creating listener:
 * choosing a keyboard calls hide, a clicked view goes to pushView, and a closed popup calls
 * popView.
 */
package com.ralbera.AVStreamer;

import android.content.Context;
import android.view.View;

import com.ralbera.AVStreamer.keyboard.KeyboardConfigView;

final class ActionPanel extends KeyboardConfigView {
	final ActionPanelClickListener listener;

	ActionPanel(ActionPanelClickListener listener, Context context) {
		super(context);
		this.listener = listener;
	}

	@Override
	public final void onKeyboardChosen() {
		this.listener.settingsView.hide();
	}

	@Override
	public final void onViewClicked(View clickedView) {
		this.listener.settingsView.pushView(clickedView);
	}

	@Override
	public final void onPopupClosed() {
		this.listener.settingsView.popView();
	}
}
