/*
 * Posted after a failed connection: shows a short "Connection Failed!" toast on the screen
 * activity, then finishes that activity.
 */
package com.ralbera.AVStreamer;

import android.widget.Toast;

final class ConnectFailedRunnable implements Runnable
{
	final ConnectRunnable task;
	
	ConnectFailedRunnable(ConnectRunnable task)
	{
		this.task = task;
	}
	
	@Override
	public final void run()
	{
   	   Toast.makeText(task.activity, "Connection Failed!", Toast.LENGTH_SHORT).show();
   	   task.activity.finish();
	}

}
