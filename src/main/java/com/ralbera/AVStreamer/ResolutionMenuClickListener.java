/*
 * Lists every resolution the current monitor offers, checks the one that matches the current
 * source size, and pushes the list onto the PopupLayout for selection.
 */
package com.ralbera.AVStreamer;

import android.graphics.Rect;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

final class ResolutionMenuClickListener implements View.OnClickListener {
	final PopupLayout settingsView;

	ResolutionMenuClickListener(PopupLayout settingsView) {
		this.settingsView = settingsView;
	}

	@Override
	public final void onClick(View view) {
		int monitor = PopupLayout.currentMonitor();
		Rect current = PopupLayout.sourceSize();
		List items = new ArrayList();
		int checkedIndex = 0;
		int index;
		// Reads at most 64 entries.
		for(index = 0; index < 64; ++index) {
			// Resolutions are packed as (height << 16) | width; 0 ends the list.
			int packed = StreamerService.getMonitorResolution(monitor, index);
			if(packed == 0) {
				break;
			}

			int height = packed >> 16;
			int width = packed & 65535;
			items.add("" + width + " X " + height);
			// Remembers the entry that equals the current source size; with no match, row 0 stays
			// checked, and with duplicate sizes the last match wins.
			if((width == current.width()) && (height == current.height())) {
				checkedIndex = index;
			}
		}

		ListView listView = new ListView(this.settingsView.context);
		listView.setAdapter(new ArrayAdapter(this.settingsView.context, android.R.layout.simple_list_item_single_choice, items));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setItemChecked(checkedIndex, true);
		// Rows are added in index order with no gaps before the 0 terminator, so the tapped
		// position can be passed straight back to getMonitorResolution.
		listView.setOnItemClickListener(new ResolutionItemClickListener(this));
		this.settingsView.pushView(listView);
	}
}
