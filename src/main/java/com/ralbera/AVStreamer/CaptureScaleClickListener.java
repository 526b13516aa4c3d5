/*
 * Click listener that asks StreamerService, through a static call, to change the capture scale;
 * the new scale is decided entirely by that service.
 */
package com.ralbera.AVStreamer;

import android.view.View;

final class CaptureScaleClickListener implements View.OnClickListener
{
    final CapturePanel panel;

    CaptureScaleClickListener(CapturePanel panel)
    {
        this.panel = panel;
    }

    /**
     * Ignores both the view and the panel; only the static call is made.
     */
    public final void onClick(View view)
    {
        StreamerService.changeCaptureScale();
    }
}
