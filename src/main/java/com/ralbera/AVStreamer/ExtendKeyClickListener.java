package com.ralbera.AVStreamer;

import android.util.Log;
import android.view.View;

import com.ralbera.AVStreamer.keyboard.KeyView;

final class ExtendKeyClickListener implements View.OnClickListener {
	final ScreenActivity screen;

	ExtendKeyClickListener(ScreenActivity screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		int modifier;
		Log.e(screen.logTag, "extend key clicked");
		KeyView key = (KeyView) v;

		// The F1-F12 label key toggles the extend key row instead of sending a key.
		if (key.getLabel().equals("F1-F12")) {
			View keys = screen.findViewById(R.id.extend_key2);
			if (keys.getVisibility() == View.VISIBLE) {
				keys.setVisibility(View.INVISIBLE);
			} else {
				keys.setVisibility(View.VISIBLE);
				// Only showing the row fills it with the function keys.
				ScreenActivity.buildExtraKeys(screen);
			}
		} // end of if Fn keys button clicked
		else {
			// selected is read before the toggle flips it, so the send below carries the old
			// state.
			boolean selected = key.isSelected();
			modifier = key.modifiers;
			// check if this key is toggle button
			if ((modifier & 2) == 2) {
				Log.e(screen.logTag, "it is toggle.");
				if (selected) {
					key.setSelected(false);
					screen.selectedKeys.remove(key);
				} else {
					key.setSelected(true);
					screen.selectedKeys.add(key);
				}
			} // end of if it is toggle
			if ((key.keyCode == 3)
					|| (key.character == '\u00a1'))
				StreamerService.sendAccessoryHotKey(key.modifiers, key.character);
			else
				StreamerService.sendAccessoryKey(key.modifiers, selected,
						key.character);
		} // end of if not Fn keys button clicked
	}
}
