/*
 * KeyboardSettingView whose perform removes the activity's overlay view from the root layout and
 * then drops the activity's reference. The removal comes first because it reads that reference.
 */
package com.ralbera.AVStreamer;

import android.content.Context;

import com.ralbera.AVStreamer.keyboard.KeyboardSettingView;

final class PopupOverlayClearer extends KeyboardSettingView {
	final RootActivity owner;
	
	PopupOverlayClearer(RootActivity owner, Context context) {
		super(context);
		
		this.owner = owner;
	}

	@Override
	public final void perform() {
		owner.rootLayout.removeView(owner.overlayView);
		owner.removeOverlayReference();
	}
}
