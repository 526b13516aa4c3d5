/*
 * RenderCallback that passes render init, frame size and timing calls, with their arguments
 * unchanged, to the matching static StreamerService methods.
 */
package com.ralbera.AVStreamer;

import android.view.Surface;

final class RenderCallbackAdapter implements RenderCallback {
	final MoviePlayerView owner;
	
	RenderCallbackAdapter(MoviePlayerView owner) {
		this.owner = owner;
	}

	@Override
	public void renderTime(int renderId) {
		StreamerService.renderTime(renderId);
	}

	@Override
	public void renderFrame(int renderId, int width, int height) {
		StreamerService.renderFrame(renderId, width, height);
	}

	@Override
	public void renderInit(int renderId, Surface surface) {
		StreamerService.renderInit(renderId, surface);
	}
}
