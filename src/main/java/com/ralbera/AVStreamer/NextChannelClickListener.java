/*
 * Click handler that asks StreamerService to switch capture to the channel after the panel's
 * current one. The value is passed on unchecked.
 */
package com.ralbera.AVStreamer;

import android.view.View;

final class NextChannelClickListener implements View.OnClickListener
{
    final CapturePanel panel;

    NextChannelClickListener(CapturePanel panel)
    {
        this.panel = panel;
    }

    public final void onClick(View view)
    {
        StreamerService.changeCaptureChannel(panel.channel + 1);
    }
}
