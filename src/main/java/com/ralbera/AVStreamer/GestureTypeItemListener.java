/*
 * Handles the choice of a gesture type for the selected movie gesture slot. Types 0 and 6 have no
 * action list and are saved at once. Other types open a single-choice list of actions, and the
 * GestureActionItemListener built here stores the final value when a row is picked.
 */
package com.ralbera.AVStreamer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

final class GestureTypeItemListener implements AdapterView.OnItemClickListener {

	final MovieGestureClickListener owner;
	int selectedType;

	GestureTypeItemListener(MovieGestureClickListener owner) {
		this.owner = owner;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Both halves get the position, so type 6 stores 393216 | 6 = 393222.
		if (position == 0 || position == 6) {
			owner.owner.gestureValue = position;
			owner.owner.gestureValue = owner.owner.gestureValue | position << 16;
			StreamerService.setGestureSettingValue(owner.owner.selectedSlot, owner.owner.gestureValue);
			owner.owner.updateGestureText(owner.owner.gestureValue, owner.owner.selectedSlot);
			return;
		}
		// The low 16 bits of the slot's current value preselect a row in the new list.
		int currentAction = 65535 & owner.owner.gestureValue;
		int res = 0;
		switch (position) {
			case 1:
				res = R.array.seek_back;
			break;
			case 2:
				res = R.array.seek_forward;
			break;
			case 3:
				res = R.array.speed_up;
			break;
			case 4:
				res = R.array.speed_down;
			break;
			case 5:
				res = R.array.playback_control;
			break;
			case 7:
				res = R.array.volume_control;
			break;
			default:
				// Positions without an action array leave everything unchanged.
				return;
		}
		ListView listView = new ListView(owner.owner.context);
		listView.setAdapter(ArrayAdapter.createFromResource(owner.owner.context, res, android.R.layout.simple_list_item_single_choice));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setItemChecked(currentAction, true);
		listView.setOnItemClickListener(new GestureActionItemListener(this));
		owner.owner.onViewClicked(listView);
		// The action listener reads this only when a row is later tapped, so setting it after the
		// list is built is enough.
		selectedType = position;
	}

}
