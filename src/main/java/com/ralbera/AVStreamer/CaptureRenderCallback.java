package com.ralbera.AVStreamer;

import android.graphics.Bitmap;
import android.view.Surface;

final class CaptureRenderCallback implements RenderCallback
{
	private int width, height;
	final ScreenActivity activity;
	
	CaptureRenderCallback(ScreenActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onDrawFrame(int surfaceIndex)
	{
		// Only surface 0 is captured, and only while streaming is paused. The size must already be
		// known from onSurfaceChanged.
		if (surfaceIndex == 0)
		{
			if (this.activity.streamingPaused)
			{
				if ((width > 0) && (height > 0))
				{
					StreamerService.screenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
					StreamerService.captureScreen(StreamerService.screenBitmap);
					// The bitmap is handed to the UI through streamHandler, which clears
					// screenBitmap after use.
					this.activity.streamHandler.post(new BackgroundCaptureRunnable(this));
					ScreenActivity.onScreenCaptured(activity);
				}
			}
		}
		StreamerService.renderTime(surfaceIndex);
	}

	@Override
	public final void onSurfaceChanged(int surfaceIndex, int w, int h)
	{
		StreamerService.renderFrame(surfaceIndex, w, h);
		// The size is stored after renderFrame so the next paused draw can allocate a matching
		// bitmap.
		width = w;
		height = h;
	}

	@Override
	public final void onSurfaceCreated(int surfaceIndex, Surface surface)
	{
		StreamerService.renderInit(surfaceIndex, surface);
	}
}
