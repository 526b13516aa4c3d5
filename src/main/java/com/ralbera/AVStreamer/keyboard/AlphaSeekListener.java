/*
 * Forwards each seek bar progress change to the owning popup as an alpha fraction; the popup sets
 * the bar's max to 100, so progress 45 becomes 0.45.
 */
package com.ralbera.AVStreamer.keyboard;

import android.widget.SeekBar;

final class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener 
{
	final KeyPopupView owner;
	
	AlphaSeekListener(KeyPopupView owner) 
	{
		this.owner = owner;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
	{
		owner.onAlphaChanged(progress / 100.0F);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) 
	{
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) 
	{
	}
}
