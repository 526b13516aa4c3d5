/*
 * Clears the typed keypad channel and puts the panel's current channel back in the label, so a
 * later apply sends nothing.
 */
package com.ralbera.AVStreamer;

import android.view.View;
import android.widget.TextView;

final class ResetChannelClickListener implements View.OnClickListener
{
    final CapturePanel panel;

    ResetChannelClickListener(CapturePanel panel)
    {
        this.panel = panel;
    }

    public final void onClick(View view)
    {
        panel.pendingChannel = 0;
        ((TextView)panel.findViewById(R.id.capture_ch_text)).setText("" + panel.channel);
    }
}
