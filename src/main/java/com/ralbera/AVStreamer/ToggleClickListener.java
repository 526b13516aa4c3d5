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
     * Every click toggles the bars, whichever view was clicked.
     */
    public final void onClick(View view)
    {
        activity.toggleBars();
    }
}
