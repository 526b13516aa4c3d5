/*
 * On a click, calls goBack on the browser held by the given CapturePanel; the clicked view itself
 * is never read.
 */
package com.ralbera.AVStreamer;

/**
 * The cancel button of the capture failure view: goes back to the device list.
 */
final class CancelFailClickListener
    implements android.view.View.OnClickListener
{
    final CapturePanel panel;

    CancelFailClickListener(CapturePanel panel)
    {
        this.panel = panel;
    }

    public final void onClick(android.view.View view)
    {
        panel.browser.goBack();
    }
}
