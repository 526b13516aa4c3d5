package com.ralbera.AVStreamer;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener
{
    final CapturePanel activity;

    ToggleClickListener(CapturePanel activity)
    {
        this.activity = activity;
    }

    /**
     * The channel label shows or hides the channel keypad.
     */
    public final void onClick(View view)
    {
        CapturePanel.toggleKeyboard(activity);
    }
}
