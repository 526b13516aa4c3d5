/*
 * Click listener that, when a welcome view exists, removes it from the root layout and then asks
 * the activity to drop its reference.
 */
package com.ralbera.AVStreamer;

import android.view.View;

final class RemoveViewClickListener implements View.OnClickListener {
	final RootActivity owner;
	
	RemoveViewClickListener(RootActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (owner.welcomeView != null) {
			owner.rootLayout.removeView(owner.welcomeView);
			owner.removeWelcomeReference();
		}
	}
}
