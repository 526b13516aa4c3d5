/*
 * Finishes the screen activity when the dialog is cancelled, for example by the back key, rather
 * than through a button.
 */
package com.ralbera.AVStreamer;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener
{
	final ScreenActivity activity;
	
	FinishOnCancelListener(ScreenActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog)
	{
		activity.finish();
	}
}
