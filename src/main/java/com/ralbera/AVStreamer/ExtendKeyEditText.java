/*
 * Single-line text box for the extended-key row that catches the Back key before the input method
 * handles it.
 */
package com.ralbera.AVStreamer;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

final class ExtendKeyEditText extends EditText {
	final ExtendKeyToggleListener owner;

	ExtendKeyEditText(ExtendKeyToggleListener owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
		boolean handled = false;

		// A Back press-down hides the input and controls and is consumed; any other event gets the
		// default handling.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_BACK)) {
			owner.screen.hideInputAndControls();
			handled = true;
		} else {
			handled = super.onKeyPreIme(keyCode, event);
		}

		return handled;
	}
}
