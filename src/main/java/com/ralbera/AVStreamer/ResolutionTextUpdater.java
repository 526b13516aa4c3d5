/*
 * Scheduled by AutoFitToggleListener, it rewrites the resolution text from the current source size
 * as width X height.
 */
package com.ralbera.AVStreamer;

import android.graphics.Rect;
import android.widget.TextView;

final class ResolutionTextUpdater implements Runnable {
	final AutoFitToggleListener toggleListener;

	ResolutionTextUpdater(AutoFitToggleListener toggleListener) {
		this.toggleListener = toggleListener;
	}

	@Override
	public final void run() {
		TextView resolutionText = ((TextView)this.toggleListener.settingsView.findViewById(R.id.resolution_text));
		// Skips the update when the resolution text is not in the popup's current view tree, for
		// example after the user has moved to another panel.
		if(resolutionText != null) {
			Rect current = PopupLayout.sourceSize();
			resolutionText.setText("" + current.width() + " X " + current.height());
		}
	}
}
