/*
 * Dialog click listener whose onClick does nothing, so a click has only the dialog's own effect.
 */
package com.ralbera.AVStreamer;

import android.content.DialogInterface;

final class ClickDismissListener implements DialogInterface.OnClickListener
{
	final ScreenActivity activity;
	
	ClickDismissListener(ScreenActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
	}

}
