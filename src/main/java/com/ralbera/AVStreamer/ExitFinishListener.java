/*
 * Dialog button listener that finishes the screen activity whichever button index is clicked.
 */
package com.ralbera.AVStreamer;

import android.content.DialogInterface;

final class ExitFinishListener implements DialogInterface.OnClickListener
{
	final ScreenActivity activity;
	
	ExitFinishListener(ScreenActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		activity.finish();
	}
}
