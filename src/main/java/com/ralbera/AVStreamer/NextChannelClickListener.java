package com.ralbera.AVStreamer;

import android.view.View;

final class NextChannelClickListener implements View.OnClickListener
{
    final CapturePanel activity;

    NextChannelClickListener(CapturePanel activity)
    {
        this.activity = activity;
    }

    /**
     * Requests channel plus one; no upper bound is applied here.
     */
    public final void onClick(View view)
    {
        StreamerService.changeCaptureChannel(activity.channel + 1);
    }
}
