/*
 * Binds the screen to the streaming service. On connect it stores the service from the binder and
 * installs the screen's stream handler, and on disconnect it clears the reference.
 */
package com.ralbera.AVStreamer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class StreamerServiceConnection implements ServiceConnection {
	final ScreenActivity screen;

	StreamerServiceConnection(ScreenActivity screen) {
		this.screen = screen;
	}

	public final void onServiceConnected(ComponentName className,
			IBinder service) {
		ServiceBinder binder = (ServiceBinder) service;
		screen.streamerService = binder.getService();

		StreamerService.setHandler(screen.streamHandler);
		ScreenActivity.noOp();
	}

	public final void onServiceDisconnected(ComponentName className) {
		screen.streamerService = null;
	}
}
