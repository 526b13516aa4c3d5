/*
 * Click listener that toggles the screen activity's toolbar, whatever view was clicked.
 */
package com.ralbera.AVStreamer;

import android.view.View;

final class ToggleControlClickListener implements View.OnClickListener
{
	final ScreenActivity activity;
	
	ToggleControlClickListener(ScreenActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		this.activity.toggleToolbar();
	}
}
