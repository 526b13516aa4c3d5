package com.ralbera.AVStreamer;

import android.util.Log;

import java.util.TimerTask;

final class BackgroundTimerTask extends TimerTask 
{
    final StreamerService service;

    BackgroundTimerTask(StreamerService paramStreamerService)
    {
        super();
        this.service = paramStreamerService;
    }

    /**
     * Runs on the Timer's thread. Cancels idleTimer before calling access$400 and
     * didEnterBackground.
     */
    public final void run()
    {
        Log.i(StreamerService.TAG, "Enter Background!!!!!!!!!!!!!!");
        this.service.idleTimer.cancel();
        StreamerService.access$400(this.service);
        StreamerService.didEnterBackground();
    }
}
