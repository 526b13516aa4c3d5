package com.ralbera.AVStreamer;

import android.view.View;

final class ApplyChannelClickListener implements View.OnClickListener
{
    final CapturePanel activity;

    ApplyChannelClickListener(CapturePanel activity)
    {
        this.activity = activity;
    }

    /**
     * A pending value of 0 means nothing was typed, so channel 0 cannot be applied from the
     * keypad. The bars toggle either way.
     */
    public final void onClick(View view)
    {
        if (activity.pendingChannel != 0)
        {
            StreamerService.changeCaptureChannel(activity.pendingChannel);
        }
        activity.toggleBars();
    }
}
