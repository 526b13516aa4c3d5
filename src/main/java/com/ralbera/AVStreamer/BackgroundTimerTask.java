package com.ralbera.AVStreamer;

import android.util.Log;

import java.util.TimerTask;

final class BackgroundTimerTask extends TimerTask 
{
    final StreamerService service;

    BackgroundTimerTask(StreamerService service)
    {
        super();
        this.service = service;
    }

    /**
     * Runs on the Timer's thread. Cancels and drops idleTimer before calling
     * didEnterBackground.
     */
    public final void run()
    {
        Log.i(StreamerService.TAG, "Enter Background!!!!!!!!!!!!!!");
        this.service.idleTimer.cancel();
        this.service.idleTimer = null;
        StreamerService.didEnterBackground();
    }
}
