/*
 * Ends a session through StreamerService: releases all screens, saves the desktop setting,
 * disconnects, and for a direct connection also calls didEnterBackground.
 */
package com.ralbera.AVStreamer;

final class DisconnectRunnable implements Runnable
{
	final ScreenActivity activity;
	
	DisconnectRunnable(ScreenActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		StreamerService.releaseScreenAll();
		StreamerService.saveDesktopSetting();
		StreamerService.disconnectToServer();
		if (activity.directConnect)
		{
			StreamerService.didEnterBackground();
		}
	}
}
