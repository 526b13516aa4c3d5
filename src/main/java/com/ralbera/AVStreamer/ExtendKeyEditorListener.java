package com.ralbera.AVStreamer;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ExtendKeyEditorListener implements TextView.OnEditorActionListener {
	final ExtendKeyToggleListener owner;

	ExtendKeyEditorListener(ExtendKeyToggleListener owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			View keys = owner.screen.findViewById(R.id.extend_key2);
			keys.setVisibility(View.INVISIBLE);
			String statement = v.getText().toString();
			if (statement.length() <= 0) {
				StreamerService.sendKeyExtend('\r', '\u0000');
			} else {
				for (int i = 0; i < statement.length(); i++)
					StreamerService.sendKeyNormal(statement.charAt(i), '\u0000');
			}
		}

		return false;
	}
}
