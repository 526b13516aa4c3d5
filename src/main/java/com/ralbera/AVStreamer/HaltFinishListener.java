/*
 * On a click, asks StreamerService to end control with a halt, then finishes the screen activity,
 * in that order.
 */
package com.ralbera.AVStreamer;

import android.content.DialogInterface;

final class HaltFinishListener implements DialogInterface.OnClickListener
{
	final ScreenActivity activity;
	
	HaltFinishListener(ScreenActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		StreamerService.endControlHalt();
		activity.finish();
	}
}
