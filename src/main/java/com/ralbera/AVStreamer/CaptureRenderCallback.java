/*
 * Passes each render callback for a surface index on to StreamerService and remembers the latest
 * size from renderFrame. While the activity's streamingPaused flag is set, the next timed render
 * of surface 0 copies the screen into a new RGB_565 bitmap in StreamerService.screenBitmap. It
 * then posts BackgroundCaptureRunnable to show that bitmap and clears the flag.
 */
package com.ralbera.AVStreamer;

import android.graphics.Bitmap;
import android.view.Surface;

final class CaptureRenderCallback implements RenderCallback
{
	/**
	 * Both stay 0 until the first renderFrame.
	 */
	private int width, height;
	final ScreenActivity activity;
	
	CaptureRenderCallback(ScreenActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void renderTime(int surfaceIndex)
	{
		// Only surface 0 is captured, and only while streaming is paused. The size must already be
		// known from renderFrame.
		if (surfaceIndex == 0)
		{
			if (this.activity.streamingPaused)
			{
				if ((width > 0) && (height > 0))
				{
					StreamerService.screenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
					StreamerService.captureScreen(StreamerService.screenBitmap);
					this.activity.streamHandler.post(new BackgroundCaptureRunnable(this));
					ScreenActivity.clearStreamingPaused(activity);
				}
			}
		}
		StreamerService.renderTime(surfaceIndex);
	}

	@Override
	public final void renderFrame(int surfaceIndex, int w, int h)
	{
		StreamerService.renderFrame(surfaceIndex, w, h);
		width = w;
		height = h;
	}

	@Override
	public final void renderInit(int surfaceIndex, Surface surface)
	{
		StreamerService.renderInit(surfaceIndex, surface);
	}
}
