/*
 * Draws into a SurfaceView from a separate render thread that is started on each surfaceCreated.
 * The thread waits until a surface, a renderer and the ready flag are all present. It then calls
 * renderInit once, renderFrame with the size after each surfaceChanged, and renderTime repeatedly.
 * The surface callbacks set the pending and done flags and the size that the thread reads, and
 * every renderer call holds the surface's lock. stop() raises stopRequested and blocks until run()
 * has called StreamerService.renderDestroy.
 */
package com.ralbera.AVStreamer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class ScreenView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	private final String TAG = ScreenView.class.getSimpleName();

	private int renderId;
	private Surface surface;
	private RenderCallback renderer;
	private int surfaceWidth;
	private int surfaceHeight;

	private boolean initPending = false;
	private boolean initDone = false;
	private boolean resizePending = false;
	private boolean resizeDone = false;
	private volatile boolean running = false;
	/**
	 * Starts true, so rendering is held back only after setReady(false).
	 */
	private volatile boolean ready = true;
	private volatile boolean stopRequested = false;
	
	public ScreenView(Context context)
	{
		super(context);
		registerCallback();
	}
	public ScreenView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		registerCallback();
	}

	private void registerCallback() 
	{
		getHolder().addCallback(this);
	}
	
	/**
	 * Polls every 10 ms until run() clears running, which happens only after renderDestroy, so the
	 * native render state for renderId is gone on return. With no thread started it returns at
	 * once; an interrupt is printed and the wait goes on.
	 */
	public final void stop() 
	{
		stopRequested = true;
		Log.i(TAG, "exit:" + renderId);
		
		while (running) 
		{
			try 
			{
				Thread.sleep(10);
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	public final void setRenderId(int renderId) 
	{
		this.renderId = renderId;
	}
	
	public final void setRenderer(RenderCallback renderer) 
	{
		this.renderer = renderer;
	}

	public final void setReady(boolean ready) {
		this.ready = ready;
	}
	
	public void run() 
	{
		this.running = true;

		while (!stopRequested) 
		{
			// surfaceDestroyed may clear the field at any time, so one pass uses one surface.
			Surface surface = this.surface;
			if (surface == null) 
			{
				Log.e(TAG, "mSurface is null!");
			}

			if (renderer == null) 
			{
				Log.e(TAG, "mRender is null!");
			}

			if (!ready) 
			{
				Log.i(TAG, "Not bReady");
			}

			// Any missing piece puts the loop into a 300 ms wait, and the checks above log again
			// on every such pass.
			if ((surface == null) || (renderer == null) || (!ready)) 
			{
				try 
				{
					Thread.sleep(300);
				} catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
				continue;
			}

			if (initPending) {

				synchronized (surface)
				{
					// Rechecked under the lock: continue goes to the loop test, which then exits,
					// so no renderer call follows a stop.
					if (stopRequested)
						continue;
					renderer.renderInit(renderId, surface);
				}

				initPending = false;
				initDone = true;
			}

			if (resizePending) 
			{
				// Resizing needs an initialized renderer, so it waits until renderInit has run.
				if (!initDone)
					continue;
				synchronized (surface)
				{
					if (stopRequested)
						continue;
					renderer.renderFrame(renderId, surfaceWidth, surfaceHeight);
				}
				resizePending = false;
				resizeDone = true;
			}

			if (stopRequested)
				continue;

			try 
			{
				if ((!initDone) || (!resizeDone)) 
				{
					Thread.sleep(30);
					continue;
				}

				long time = System.currentTimeMillis();
				synchronized (surface)
				{
					if (stopRequested)
						continue;
					renderer.renderTime(renderId);
				}

				time = System.currentTimeMillis() - time;
				// A renderTime call under 4 ms is followed by a 5 ms sleep, e.g. 2 ms of work
				// gives roughly a 7 ms cycle, while 10 ms of work loops again at once.
				if (time < 4) 
				{
					Thread.sleep(5);
				}

			} catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}

		Log.i(TAG, "StreamerService.renderDestroy:" + renderId);

		// renderDestroy comes before running is cleared, so stop() returns only after it.
		StreamerService.renderDestroy(renderId);
		this.running = false;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
		Log.i(TAG, "surfaceChanged width:" + width + " height:" + height);
		
		surfaceWidth = width;
		surfaceHeight = height;
		resizePending = true;
		resizeDone = false;
	}

	public void surfaceCreated(SurfaceHolder holder) 
	{
		Log.i(TAG, "surfaceCreated");
		
		surface = holder.getSurface();
		initPending = true;
		initDone = false;
		resizePending = false;
		resizeDone = false;
		
		// Each new surface gets a new thread with init and resize pending again. It counts as
		// running from here, so a stop() before the thread starts still waits for it.
		running = true;
		stopRequested = false;
		Thread th = new Thread(this);
		th.setPriority(Thread.MAX_PRIORITY);
		th.start();
	}

	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		Log.i(TAG, "surfaceDestroyed:" + renderId);
		
		// Without a surface the loop idles at 300 ms per pass; the thread itself runs on until
		// stop().
		surface = null;
		StreamerService.renderSurfaceClear(renderId);
	}
}
