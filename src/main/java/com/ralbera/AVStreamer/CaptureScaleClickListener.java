package com.ralbera.AVStreamer;

import android.view.View;

final class CaptureScaleClickListener implements View.OnClickListener
{
    final CapturePanel activity;

    CaptureScaleClickListener(CapturePanel activity)
    {
        this.activity = activity;
    }

    /**
     * Ignores both the view and the activity; only the static call is made.
     */
    public final void onClick(View view)
    {
        StreamerService.changeCaptureScale();
    }
}
