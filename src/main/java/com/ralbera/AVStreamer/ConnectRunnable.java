/*
 * Connects StreamerService to the given computer with 10000 as the second argument; on failure it
 * posts ConnectFailedRunnable to the activity's handler.
 */
package com.ralbera.AVStreamer;

import com.ralbera.AVStreamer.info.ComputerData;

final class ConnectRunnable implements Runnable
{
	private final ComputerData data;
	final ScreenActivity activity;
	
	ConnectRunnable(ScreenActivity activity, ComputerData data)
	{
		this.activity = activity;
		this.data = data;
	}
	
	@Override
	public final void run()
	{
		if (!StreamerService.connectToServer(data, 10000))
			activity.streamHandler.post(new ConnectFailedRunnable(this));
		// Runs whether or not the connection succeeded.
		RootActivity.initKeyboardFolder(activity);
	}
}
