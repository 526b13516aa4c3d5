/*
 * Shows the bitmap captured by CaptureRenderCallback as the screen frame's background, then drops
 * StreamerService's reference to it and requests a garbage collection.
 */
package com.ralbera.AVStreamer;

import android.graphics.drawable.BitmapDrawable;

final class BackgroundCaptureRunnable implements Runnable
{
	final CaptureRenderCallback renderer;
	
	BackgroundCaptureRunnable(CaptureRenderCallback renderer)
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
