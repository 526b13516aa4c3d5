package com.ralbera.AVStreamer;

import android.view.View;
import android.widget.TextView;

final class ResetChannelClickListener implements View.OnClickListener
{
    final CapturePanel activity;

    ResetChannelClickListener(CapturePanel activity)
    {
        this.activity = activity;
    }

    /**
     * Drops the typed digits; 0 means nothing is pending. The label goes back to the current
     * channel.
     */
    public final void onClick(View view)
    {
        activity.pendingChannel = 0;
        ((TextView)activity.findViewById(R.id.capture_ch_text)).setText("" + activity.channel);
    }
}
