/*
 * Dialog button listener that calls StreamerService.endControlReboot and then finishes the screen
 * activity, regardless of the button index.
 */
package com.ralbera.AVStreamer;

import android.content.DialogInterface;

final class RebootFinishListener implements DialogInterface.OnClickListener
{
	final ScreenActivity activity;
	
	RebootFinishListener(ScreenActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		StreamerService.endControlReboot();
		activity.finish();
	}
}
