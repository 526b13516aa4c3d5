/*
 * Sends a tapped function key to the streaming service as a plain accessory key, always with the
 * selected flag false, and logs each click.
 */
package com.ralbera.AVStreamer;

import android.util.Log;
import android.view.View;

import com.ralbera.AVStreamer.keyboard.KeyView;

final class FunctionKeyClickListener implements View.OnClickListener {
	final ScreenActivity screen;

	FunctionKeyClickListener(ScreenActivity screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		Log.e(screen.logTag, "funtion key clicked");
		KeyView key = (KeyView) v;
		StreamerService.sendAccessoryKey(key.modifiers, false, key.character);
	}
}
