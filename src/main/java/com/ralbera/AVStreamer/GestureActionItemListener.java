/*
 * Stores the action picked in a gesture's second-level list: the row becomes the low 16 bits and
 * the parent's selectedType the high 16 bits, then the slot's setting and label are updated.
 */
package com.ralbera.AVStreamer;

import android.view.View;
import android.widget.AdapterView;

final class GestureActionItemListener implements AdapterView.OnItemClickListener {

	final GestureTypeItemListener owner;

	GestureActionItemListener(GestureTypeItemListener owner) {
		this.owner = owner;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		owner.owner.owner.gestureValue = position;
		// Shift binds tighter than |, so type 2 with row 3 gives 131072 | 3 = 131075.
		owner.owner.owner.gestureValue = owner.owner.owner.gestureValue | owner.selectedType << 16;
		StreamerService.setGestureSettingValue(owner.owner.owner.selectedSlot, owner.owner.owner.gestureValue);
		owner.owner.owner.updateGestureText(owner.owner.owner.gestureValue, owner.owner.owner.selectedSlot);
	}

}
