/*
 * Reject button of the password dialog: reads the typed text and reports it as rejected on a new
 * thread. It then calls onPasswordAlertClicked without waiting for that thread.
 */
package com.ralbera.AVStreamer;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

final class PasswordRejectListener implements DialogInterface.OnClickListener {
	final RootActivity activity;
	private final View view;

	PasswordRejectListener(RootActivity act, View view) {
		this.activity = act;
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		EditText editText = (EditText) view
				.findViewById(R.id.computer_security);
		String password = editText.getText().toString();

		new Thread(new SendPasswordRejectTask(this, password)).start();

		this.activity.onPasswordAlertClicked();
	}
}
