/*
 * Copies each touch on a view into the screen's pending mouse event list, shifted into container
 * coordinates, and never consumes the event.
 */
package com.ralbera.AVStreamer;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class ScreenTouchListener implements View.OnTouchListener {
	final ScreenActivity screen;

	ScreenTouchListener(ScreenActivity screen) {
		this.screen = screen;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// A copy is kept because the system recycles the original event after dispatch.
		MotionEvent dupEvent = MotionEvent.obtain(event);

		RelativeLayout container = (RelativeLayout) v.getParent();
		ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) container
				.getLayoutParams();
		ViewGroup.MarginLayoutParams viewParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

		// For example, a container margin of 10 plus a view margin of 5 shifts x by 15.
		float xLoc = containerParams.leftMargin + viewParams.leftMargin;
		float yLoc = containerParams.topMargin + viewParams.topMargin;
		dupEvent.offsetLocation(xLoc, yLoc);

		synchronized (screen.pendingMouseEvents) {
			screen.pendingMouseEvents.add(dupEvent);
		}
		return false;
	}
}
