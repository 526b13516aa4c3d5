/*
 * Fires 500 ms after a one-finger touch-down unless it is cancelled first. Once longPressed is
 * set, that touch dispatches nothing when the finger lifts.
 */
package com.ralbera.AVStreamer;

import java.util.TimerTask;

final class LongPressTask extends TimerTask {
	final MovieGestureListener owner;
	
	LongPressTask(MovieGestureListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.longPressed = true;
	}
}
