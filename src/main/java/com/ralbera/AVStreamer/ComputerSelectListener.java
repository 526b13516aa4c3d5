/*
 * Handles a tap on a computer list row by reading the ComputerData stored as the row view's tag.
 * It then either shows a blocking dialog or records the choice and starts the connection check.
 */
package com.ralbera.AVStreamer;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.ralbera.AVStreamer.info.ComputerData;

final class ComputerSelectListener implements
		AdapterView.OnItemClickListener {
	final RootActivity activity;

	ComputerSelectListener(RootActivity act) {
		this.activity = act;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Rows without a ComputerData tag are ignored.
		ComputerData computer = (ComputerData) view.getTag();
		if (computer != null) {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(activity);
			boolean allow3G = settings.getBoolean("Allow3G", false);
			// Shows dialog 4 instead when Allow3G is off (it defaults to false) and
			// isMobileNetworkConnected returns true.
			if ((!allow3G) && (activity.isMobileNetworkConnected())) {
				activity.showDialog(4);
			} else {
				// The choice is stored on the activity before onComputerSelected and
				// checkConnection run, and the static server name is set last.
				activity.selectedComputer = computer;
				activity.onComputerSelected();
				activity.checkConnection(computer);
				RootActivity.selectedServerName = computer.m_szNickName;
			}
		}
	}

}
