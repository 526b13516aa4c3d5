/*
 * Sends a tapped accessory key to the streaming service, picking either the hot-key call or the
 * plain key call.
 */
package com.ralbera.AVStreamer;

import android.view.View;

import com.ralbera.AVStreamer.keyboard.KeyView;

final class AccessoryKeyListener implements View.OnClickListener {
	final ScreenActivity screen;

	AccessoryKeyListener(ScreenActivity screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		KeyView key = (KeyView) v;
		boolean selected = key.isSelected();
		if ((key.keyCode == 3)
				|| (key.character == '\u00a1'))
			StreamerService.sendAccessoryHotKey(key.modifiers, key.character);
		else
			StreamerService.sendAccessoryKey(key.modifiers, selected,
					key.character);
	}
}
