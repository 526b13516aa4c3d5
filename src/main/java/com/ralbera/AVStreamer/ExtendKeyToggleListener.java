package com.ralbera.AVStreamer;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

final class ExtendKeyToggleListener implements View.OnClickListener {
	final ScreenActivity screen;

	ExtendKeyToggleListener(ScreenActivity screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		View keys = screen.findViewById(R.id.extend_key2);
		if (keys.getVisibility() == View.VISIBLE) {
			// hide extend keys
			keys.setVisibility(View.INVISIBLE);
		} else {
			// show extend keys
			keys.setVisibility(View.VISIBLE);
			// add EditText for statement input
			LinearLayout base = (LinearLayout) screen
					.findViewById(R.id.extend_key2_base);
			base.removeAllViews();
			StreamerService.sendKeyNormal('\u0000', '\u0000');
			EditText editText = new ExtendKeyEditText(this, screen);
			editText.setHint(R.string.send_statement_message);
			editText.setHintTextColor(Color.RED);
			editText.setSingleLine();
			editText.setOnEditorActionListener(new ExtendKeyEditorListener(this));
			base.addView(editText, new ViewGroup.LayoutParams(screen.screenWidth,
					ViewGroup.LayoutParams.FILL_PARENT));
		}
	}
}
