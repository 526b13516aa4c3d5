/*
 * Keypad digit handler that appends the pressed button's digit to the panel's pendingChannel and
 * shows the result in the channel label.
 */
package com.ralbera.AVStreamer;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

final class DigitClickListener implements View.OnClickListener
{
    final CapturePanel panel;

    DigitClickListener(CapturePanel panel)
    {
        this.panel = panel;
    }

    public final void onClick(View view)
    {
        Button button = (Button)view;
        int digit = Integer.parseInt((String)button.getText());
        // Shifts the existing digits left: with 12 pending, pressing 3 gives 3 + 10*12 = 123.
        panel.pendingChannel = digit + 10 * panel.pendingChannel;
        ((TextView)panel.findViewById(R.id.capture_ch_text)).setText("" + panel.pendingChannel);
    }
}
