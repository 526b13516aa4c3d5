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

    public final void renderTime(int renderId)
    {
        StreamerService.renderTime(renderId);
    }

    public final void renderFrame(int renderId, int width, int height)
    {
        StreamerService.renderFrame(renderId, width, height);
    }

    public final void renderInit(int renderId, Surface surface)
    {
        StreamerService.renderInit(renderId, surface);
    }
}
