package com.ralbera.AVStreamer;

import android.view.Surface;

/**
 * Passes renderer calls to the static StreamerService methods; the panel field is not used by
 * them.
 */
final class RenderCallbackImpl implements RenderCallback
{
    final CapturePanel panel;

    RenderCallbackImpl(CapturePanel panel)
    {
        this.panel = panel;
    }

    public final void renderTime(int milisec)
    {
        StreamerService.renderTime(milisec);
    }

    public final void renderFrame(int texId, int width, int height)
    {
        StreamerService.renderFrame(texId, width, height);
    }

    public final void renderInit(int texId, Surface sf)
    {
        StreamerService.renderInit(texId, sf);
    }
}
