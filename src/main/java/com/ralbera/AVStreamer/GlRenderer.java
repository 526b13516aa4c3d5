/*
 * GLSurfaceView renderer for one surface index that hands the create, resize and draw callbacks to
 * StreamerService's renderInit, renderFrame and renderTime. GLSurfaceView calls onSurfaceChanged
 * before onDrawFrame, so the stored size is set before a capture reads it. When surface 0 draws
 * while streamingPaused is set, it captures the screen into StreamerService.screenBitmap and posts
 * GlCaptureRunnable through streamHandler to apply it off the GL thread.
 */
package com.ralbera.AVStreamer;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GlRenderer implements GLSurfaceView.Renderer
{
	private int surfaceIndex; 
	private int width, height;
	private Surface surface;
	
	final ScreenActivity activity;
	
	public GlRenderer(ScreenActivity activity, int surfaceIndex) 
	{
		this.activity = activity;
		this.surfaceIndex = surfaceIndex;
	}
     
	@Override
	public final void onDrawFrame(GL10 gl)
	{
		if ((surfaceIndex == 0) && this.activity.streamingPaused)
		{
			StreamerService.screenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			StreamerService.captureScreen(StreamerService.screenBitmap);
			this.activity.streamHandler.post(new GlCaptureRunnable(this));
			// Clearing the flag limits the capture to one frame per pause.
			ScreenActivity.clearStreamingPaused(activity);
		}
		StreamerService.renderTime(this.surfaceIndex);
	}

	@Override
	public final void onSurfaceChanged(GL10 gl, int w, int h)
	{
		StreamerService.renderFrame(this.surfaceIndex, w, h);
		this.width = w;
		this.height = h;
	}

	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		StreamerService.renderInit(this.surfaceIndex, this.surface);
	}
}
