/*
 * Retry button of the reconnect view: asks the service to reconnect, then hides the error text if
 * a reconnect view exists.
 */
package com.ralbera.AVStreamer;

import android.util.Log;
import android.view.View;

final class ReconnectRetryListener implements View.OnClickListener {
	final ScreenActivity screen;

	ReconnectRetryListener(ScreenActivity screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		Log.e(screen.logTag, "retry reconnect");
		StreamerService.reconnectToServer();
		if (screen.reconnectView != null) {
			View error = screen.reconnectView.findViewById(R.id.reconnect_error);
			error.setVisibility(View.INVISIBLE);
		}
	}
}
