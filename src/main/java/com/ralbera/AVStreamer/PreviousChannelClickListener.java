package com.ralbera.AVStreamer;

import android.view.View;

final class PreviousChannelClickListener implements View.OnClickListener
{
    final CapturePanel activity;

    PreviousChannelClickListener(CapturePanel activity)
    {
        this.activity = activity;
    }

    /**
     * Requests channel minus one; from channel 0 this sends -1.
     */
    public final void onClick(View view)
    {
        StreamerService.changeCaptureChannel(activity.channel - 1);
    }
}
