/*
 * Forwards a clicked accessory key to StreamerService with the same routing as
 * AccessoryKeyClickListener: hot key, or plain key with its selection.
 */
package com.ralbera.AVStreamer;

import android.view.View;

import com.ralbera.AVStreamer.keyboard.KeyView;

final class AccessoryKeyPressListener implements View.OnClickListener
{
	final ScreenActivity activity;
	
	AccessoryKeyPressListener(ScreenActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		// The cast throws unless the clicked view is a KeyView, so this listener must only be
		// attached to keys.
		KeyView key = (KeyView) v;
		boolean selected = key.isSelected();
		if (key.keyCode == 0x03 || key.character == '\u00a1')
			StreamerService.sendAccessoryHotKey(key.modifiers, key.character);
		else
			StreamerService.sendAccessoryKey(key.modifiers, selected, key.character);
	}
}
