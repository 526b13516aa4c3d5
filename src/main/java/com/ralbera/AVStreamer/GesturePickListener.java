/*
 * Saves the picked list position as the gesture for the slot GestureClickListener selected, then
 * updates that slot's label in the config view.
 */
package com.ralbera.AVStreamer;

import android.view.View;
import android.widget.AdapterView;

final class GesturePickListener implements AdapterView.OnItemClickListener {
	final GestureClickListener clickListener;
	
	GesturePickListener(GestureClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		StreamerService.setDesktopGesture(clickListener.view.selectedSlot, position);
		clickListener.view.setGestureText(position, clickListener.view.selectedSlot);
	}
}
