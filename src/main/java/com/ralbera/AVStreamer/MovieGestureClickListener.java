/*
 * Handles a tap on any of twelve gesture rows of MovieConfigView: it stores the tapped row's slot
 * on the owner, reads that slot's value from StreamerService and builds a single-choice list of
 * gesture types with the stored type checked. The owner displays the list, and
 * GestureTypeItemListener, given this listener, handles the pick using the slot and value left on
 * the owner.
 */
package com.ralbera.AVStreamer;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Opens the gesture-type list for the tapped slot. One instance is shared by all twelve slot rows.
 */
final class MovieGestureClickListener implements View.OnClickListener {

	final MovieConfigView owner;

	MovieGestureClickListener(MovieConfigView owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
		// Each row id maps to the slot index used by StreamerService and updateGestureText. An
		// unknown id keeps the previously selected slot.
		switch (view.getId()) {
			case R.id.config_movie_tap:
				// Slot numbers do not follow row order: tap is 0, two- and three-finger taps 1 and
				// 2, double tap 3.
				owner.selectedSlot = 0;
			break;
			case R.id.config_movie_double_tap:
				owner.selectedSlot = 3;
			break;
			case R.id.config_movie_swipe_left:
				owner.selectedSlot = 4;
			break;
			case R.id.config_movie_swipe_right:
				owner.selectedSlot = 5;
			break;
			case R.id.config_movie_swipe_up:
				owner.selectedSlot = 6;
			break;
			case R.id.config_movie_swipe_down:
				owner.selectedSlot = 7;
			break;
			case R.id.config_movie_two_tap:
				owner.selectedSlot = 1;
			break;
			case R.id.config_movie_three_tap:
				owner.selectedSlot = 2;
			break;
			case R.id.config_movie_two_swipe_left:
				owner.selectedSlot = 8;
			break;
			case R.id.config_movie_two_swipe_right:
				owner.selectedSlot = 9;
			break;
			case R.id.config_movie_two_swipe_up:
				owner.selectedSlot = 10;
			break;
			case R.id.config_movie_two_swipe_down:
				owner.selectedSlot = 11;
			break;
		}
		// The current value is cached on the owner because GestureTypeItemListener reads its
		// action bits from it.
		owner.gestureValue = StreamerService.getGestureSettingValue(owner.selectedSlot);
		// The type is the value's upper 16 bits: a stored 0x20005 gives type 2.
		int currentType = owner.gestureValue >> 16;
		ListView listView = new ListView(owner.context);
		listView.setAdapter(ArrayAdapter.createFromResource(owner.context, R.array.movie_gesture, android.R.layout.simple_list_item_single_choice));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// This preselects the stored type, so the type must be a valid position in movie_gesture.
		listView.setItemChecked(currentType, true);
		listView.setOnItemClickListener(new GestureTypeItemListener(this));
		// Only builds the list; showing it is left to the owner's onViewClicked.
		owner.onViewClicked(listView);
	}

}
