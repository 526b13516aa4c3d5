package com.ralbera.AVStreamer;

import android.view.Surface;

/**
 * Renderer hooks; RenderCallbackImpl forwards each call unchanged to StreamerService.
 */
public abstract interface RenderCallback
{
    public abstract void renderFrame(int texId, int w, int h);
    public abstract void renderInit(int texId, Surface sf);
    public abstract void renderTime(int milisec);
}
