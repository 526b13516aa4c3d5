/*
 * MovieConfigView subclass that hands every clicked view to pushView on the PopupLayout reached
 * through the listener that created it.
 */
package com.ralbera.AVStreamer;

import android.content.Context;
import android.view.View;

final class PopupPanel extends MovieConfigView {
	final PopupPanelClickListener listener;

	PopupPanel(PopupPanelClickListener listener, Context context) {
		super(context);
		this.listener = listener;
	}

	@Override
	public final void onViewClicked(View clickedView) {
		this.listener.settingsView.pushView(clickedView);
	}
}
