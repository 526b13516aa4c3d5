/*
 * Posted by GlRenderer after a capture: sets StreamerService.screenBitmap as the screen frame's
 * background, then clears that field and requests garbage collection.
 */
package com.ralbera.AVStreamer;

import android.graphics.drawable.BitmapDrawable;

final class GlCaptureRunnable implements Runnable
{
	final GlRenderer renderer;
	
	GlCaptureRunnable(GlRenderer renderer)
	{
		this.renderer = renderer;
	}

	@Override
	public final void run()
	{
		BitmapDrawable bg = new BitmapDrawable(StreamerService.screenBitmap);
		renderer.activity.screenFrame.setBackgroundDrawable(bg);
		StreamerService.screenBitmap = null;
		System.gc();
	}
}
