/*
 * Click handler that sends the panel's typed channel to StreamerService, then toggles the panel's
 * bars.
 */
package com.ralbera.AVStreamer;

import android.view.View;

final class ApplyChannelClickListener implements View.OnClickListener
{
    final CapturePanel panel;

    ApplyChannelClickListener(CapturePanel panel)
    {
        this.panel = panel;
    }

    public final void onClick(View view)
    {
        // A pendingChannel of 0 sends nothing, but the bars still toggle.
        if (panel.pendingChannel != 0)
        {
            StreamerService.changeCaptureChannel(panel.pendingChannel);
        }
        panel.toggleBars();
    }
}
