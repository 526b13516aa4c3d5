/*
 * Opens a list dialog built from the disconnect_menu array on click; item choices go to a
 * ScreenDialogListener holding this listener.
 */
package com.ralbera.AVStreamer;

import android.app.AlertDialog;
import android.view.View;

final class DisconnectMenuListener implements View.OnClickListener {
	final ScreenActivity screen;

	DisconnectMenuListener(ScreenActivity screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		AlertDialog.Builder menuBuilder = new AlertDialog.Builder(screen);
		menuBuilder.setItems(R.array.disconnect_menu,
				new ScreenDialogListener(this));
		menuBuilder.create().show();
	}
}
