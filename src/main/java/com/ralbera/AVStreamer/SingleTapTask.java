/*
 * Sends the delayed one-finger single tap when no new touch-down came within 100 ms, and resets
 * tapCount. It runs on the Timer's thread.
 */
package com.ralbera.AVStreamer;

import android.util.Log;

import java.util.TimerTask;

final class SingleTapTask extends TimerTask {
	final MovieGestureListener owner;
	
	SingleTapTask(MovieGestureListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.tapCount = 0;
		Log.w(MoviePlayerView.TAG, "Movie Gesture One Tap Timer");
		StreamerService.doMovie1Tap();
	}
}
