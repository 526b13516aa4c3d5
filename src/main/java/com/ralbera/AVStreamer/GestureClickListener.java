/*
 * Turns a tapped gesture row into its slot number. It then builds a single-choice list of
 * desktop_gesture entries with the slot's current gesture checked and hands the list to the config
 * view's onViewClicked.
 */
package com.ralbera.AVStreamer;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

final class GestureClickListener implements View.OnClickListener {
	final DesktopConfigView view;
	
	GestureClickListener(DesktopConfigView view) {
		this.view = view;		
	}
	
	@Override
	public final void onClick(View v) {
		// The six ids map to slots 0, 1, 6, 7, 8 and 9. Any other id leaves the previous
		// selectedSlot unchanged.
		switch (v.getId()) {
		case R.id.config_desktop_tap2:
			view.selectedSlot = 0;
			break;
			
		case R.id.config_desktop_tap3:
			view.selectedSlot = 1;
			break;			
			
	    case R.id.config_desktop_swipe3left:
	        view.selectedSlot = 6;
			break;
			
			
	    case R.id.config_desktop_swipe3right:
	        view.selectedSlot = 7;
		    break;
			
			

	    case R.id.config_desktop_swipe3up:
	        view.selectedSlot = 8;
			break;
			
			
	    case R.id.config_desktop_swipe3down:
	        view.selectedSlot = 9;
			break;
		}
		
		int gesture = StreamerService.getDesktopGesture(view.selectedSlot);
		ListView listView = new ListView(view.context);
		listView.setAdapter(ArrayAdapter.createFromResource(view.context, R.array.desktop_gesture, android.R.layout.simple_list_item_single_choice));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The stored gesture value doubles as the list position, so gesture values and array
		// indexes must coincide.
		listView.setItemChecked(gesture, true);
		listView.setOnItemClickListener(new GesturePickListener(this));	
		view.onViewClicked(listView);
	}
}
