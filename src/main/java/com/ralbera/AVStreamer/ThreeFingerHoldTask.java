/*
 * Fires 500 ms after a third finger lands unless it is cancelled first. Once threeFingerHeld is
 * set, the lift dispatches nothing.
 */
package com.ralbera.AVStreamer;

import java.util.TimerTask;

final class ThreeFingerHoldTask extends TimerTask {
	final MovieGestureListener owner;
	
	ThreeFingerHoldTask(MovieGestureListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.threeFingerHeld = true;
	}
}
