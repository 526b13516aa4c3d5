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
		String token = editText.getText().toString();
		final String str = token;

		// Rejection is also sent on a new thread, and it still carries the typed text.
		Thread worker = new Thread(new SendPasswordRejectTask(this, str));
		worker.start();

		// Called without waiting for the send thread to finish.
		this.activity.onPasswordAlertClicked();
	}
}
