/*
 * Accepts the password prompt, passing true and the current computer_security text to
 * StreamerService.clickedPasswordAlert.
 */
package com.ralbera.AVStreamer;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

final class PasswordOkListener implements DialogInterface.OnClickListener
{
	private final View view;
	final ScreenActivity activity;
	
	PasswordOkListener(ScreenActivity activity, View view)
	{
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		// Looked up at click time, so the text typed up to the click is sent; the given view must
		// contain this field.
		EditText text = (EditText)view.findViewById(R.id.computer_security);
		StreamerService.clickedPasswordAlert(true, text.getText().toString());
	}
}
