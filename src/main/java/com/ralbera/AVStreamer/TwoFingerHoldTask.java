/*
 * Fires 500 ms after a second finger lands unless it is cancelled first. Once twoFingerHeld is
 * set, the lift dispatches nothing.
 */
package com.ralbera.AVStreamer;

import java.util.TimerTask;

final class TwoFingerHoldTask extends TimerTask {
	final MovieGestureListener owner;
	
	TwoFingerHoldTask(MovieGestureListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.twoFingerHeld = true;
	}
}
