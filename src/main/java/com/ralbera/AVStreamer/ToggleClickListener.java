package com.ralbera.AVStreamer;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener
{
    final CapturePanel panel;

    ToggleClickListener(CapturePanel panel)
    {
        this.panel = panel;
    }

    /**
     * The channel label shows or hides the channel keypad.
     */
    public final void onClick(View view)
    {
        CapturePanel.toggleKeyboard(panel);
    }
}
