/*
 * Dialog click listener that closes the screen activity by calling finish for any button clicked.
 */
package com.ralbera.AVStreamer;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener
{
	final ScreenActivity activity;
	
	FinishOnClickListener(ScreenActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}
}
