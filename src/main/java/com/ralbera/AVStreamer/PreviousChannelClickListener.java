/*
 * Click handler that asks StreamerService to switch capture to the channel before the panel's
 * current one. The value is passed on unchecked.
 */
package com.ralbera.AVStreamer;

import android.view.View;

final class PreviousChannelClickListener implements View.OnClickListener
{
    final CapturePanel panel;

    PreviousChannelClickListener(CapturePanel panel)
    {
        this.panel = panel;
    }

    public final void onClick(View view)
    {
        StreamerService.changeCaptureChannel(panel.channel - 1);
    }
}
