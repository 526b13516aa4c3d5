/*
 * Builds a single-choice list of the monitors that are in use, marks the current one, and pushes
 * the list onto the PopupLayout so a tap can select a monitor.
 */
package com.ralbera.AVStreamer;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

final class MonitorMenuClickListener implements View.OnClickListener {
	final PopupLayout settingsView;

	MonitorMenuClickListener(PopupLayout settingsView) {
		this.settingsView = settingsView;
	}

	@Override
	public final void onClick(View view) {
		int monitor = PopupLayout.currentMonitor();
		List items = new ArrayList();
		int index;
		// Counts up from 0 and stops at the first index where getMonitorUse is false, capped at
		// 64; labels are one-based, so index 0 shows as "Monitor 1".
		for(index = 0; ((index < 64) && (StreamerService.getMonitorUse(index))); ++index) {
			items.add("Monitor " + (index + 1));
		}

		ListView listView = new ListView(this.settingsView.context);
		listView.setAdapter(new ArrayAdapter(this.settingsView.context, android.R.layout.simple_list_item_single_choice, items));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Row positions equal monitor indices, so the index from currentMonitor marks the active
		// row.
		listView.setItemChecked(monitor, true);
		listView.setOnItemClickListener(new MonitorItemClickListener(this));
		this.settingsView.pushView(listView);
	}
}
