/*
 * Dialog button listener with an empty onClick; it keeps the activity reference but takes no
 * action on a click.
 */
package com.ralbera.AVStreamer;

import android.content.DialogInterface;

final class ClickIgnoreListener implements DialogInterface.OnClickListener
{
	final ScreenActivity activity;
	
	ClickIgnoreListener(ScreenActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
	}
}
