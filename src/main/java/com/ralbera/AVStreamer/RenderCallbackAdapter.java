package com.ralbera.AVStreamer;

import android.view.Surface;

/**
 * Forwards each render callback unchanged to StreamerService; owner is not used.
 */
final class RenderCallbackAdapter implements RenderCallback {
	final MoviePlayerView owner;
	
	RenderCallbackAdapter(MoviePlayerView owner) {
		this.owner = owner;
	}

	@Override
	public void renderTime(int displayTime) {
		StreamerService.renderTime(displayTime);
	}

	@Override
	public void renderFrame(int displayTime, int currentTime, int endTime) {
		StreamerService.renderFrame(displayTime, currentTime, endTime);
	}

	@Override
	public void renderInit(int currentTime, Surface surface) {
		StreamerService.renderInit(currentTime, surface);
	}
}
