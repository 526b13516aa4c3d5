/*
 * Renderer callbacks, each keyed by renderId: renderInit hands over a Surface, renderFrame gives
 * frame dimensions, and renderTime carries only the id.
 */
package com.ralbera.AVStreamer;

import android.view.Surface;

public abstract interface RenderCallback
{
    public abstract void renderFrame(int renderId, int width, int height);
    public abstract void renderInit(int renderId, Surface surface);
    public abstract void renderTime(int renderId);
}
