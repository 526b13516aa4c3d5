package com.ralbera.AVStreamer;

import android.view.Surface;

/**
 * Passes renderer calls to the static StreamerService methods; the activity field is not used by
 * them.
 */
final class RenderCallbackImpl implements RenderCallback
{
    final CapturePanel activity;

    RenderCallbackImpl(CapturePanel activity)
    {
        this.activity = activity;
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
