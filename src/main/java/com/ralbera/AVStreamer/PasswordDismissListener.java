/*
 * Dismiss handler for the password dialog, reading the password field from the dialog's own view.
 */
package com.ralbera.AVStreamer;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

final class PasswordDismissListener implements
		DialogInterface.OnDismissListener {
	final RootActivity activity;
	private final View view;

	PasswordDismissListener(RootActivity act, View view) {
		this.activity = act;
		this.view = view;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Skipped while securityCodeAnswered is set. Otherwise it reports false with the typed text.
		if (!activity.securityCodeAnswered) {
			EditText editText = (EditText) view
					.findViewById(R.id.computer_security);
			String password = editText.getText().toString();

			// Unlike the button handlers, this report runs on the UI thread, not on a new thread.
			StreamerService.clickedPasswordAlert(false, password);
		}
	}

}
