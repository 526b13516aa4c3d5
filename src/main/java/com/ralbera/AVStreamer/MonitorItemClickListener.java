/*
 * Selects a monitor by passing the tapped row position to StreamerService.setMonitor; the rows
 * were built in monitor-index order, so position equals index.
 */
package com.ralbera.AVStreamer;

import android.view.View;
import android.widget.AdapterView;

final class MonitorItemClickListener implements AdapterView.OnItemClickListener {
	final MonitorMenuClickListener menu;

	MonitorItemClickListener(MonitorMenuClickListener menu) {
		this.menu = menu;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		StreamerService.setMonitor(position);
	}
}
