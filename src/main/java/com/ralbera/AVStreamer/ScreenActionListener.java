package com.ralbera.AVStreamer;

import android.view.View;

final class ScreenActionListener implements View.OnClickListener {
	final ScreenActivity screen;

	ScreenActionListener(ScreenActivity screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		// Any click opens the soft keyboard and the key bar.
		ScreenActivity.showSoftKeyboard(screen);
	}
}
