/*
 * PopupLayout whose refresh removes the activity's side panel and touch blocker from the root
 * layout, skipping either one when it is null.
 */
package com.ralbera.AVStreamer;

import android.content.Context;

final class OverlayClearer extends PopupLayout {
	final RootActivity owner;
	
	OverlayClearer(RootActivity owner, Context context) {
		super(context);
		
		this.owner = owner;
	}

	@Override
	public void refresh() {
		if (owner.sidePanel != null) {
			owner.rootLayout.removeView(owner.sidePanel);
		}
		if (owner.touchBlocker != null) {
			owner.rootLayout.removeView(owner.touchBlocker);
		}
	}
}
