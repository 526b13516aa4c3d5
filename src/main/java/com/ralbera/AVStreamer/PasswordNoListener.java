/*
 * Declines the password prompt: reads the computer_security field from the given dialog view and
 * reports it to StreamerService with false.
 */
package com.ralbera.AVStreamer;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

final class PasswordNoListener implements DialogInterface.OnClickListener
{
	private final View view;
	final ScreenActivity activity;
	
	PasswordNoListener(ScreenActivity activity, View view)
	{
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		// The view must contain this EditText; its text is sent even when the prompt is declined.
		EditText text = (EditText)view.findViewById(R.id.computer_security);
		StreamerService.clickedPasswordAlert(false, text.getText().toString());
	}
}
