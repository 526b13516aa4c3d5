/*
 * Message handler for the root activity that maps each message code to one activity call, casting
 * obj to the type that code expects; unknown codes are ignored.
 */
package com.ralbera.AVStreamer;

import android.os.Handler;
import android.os.Message;

import com.ralbera.AVStreamer.info.ComputerData;
import com.ralbera.AVStreamer.info.HubConnectionData;

final class RootHandler extends Handler {
	final RootActivity activity;

	RootHandler(RootActivity act) {
		this.activity = act;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Codes 0 and 1 both show the same security alert.
		case 0:
			activity.showMode2SecurityAlert((ComputerData) msg.obj);
			break;
		case 1:
			activity.showMode2SecurityAlert((ComputerData) msg.obj);
			break;
		case 2:
			activity.showDialog(1);
			break;
		case 3:
			activity.showModeAlert();
			break;
		case 5:
			activity.showHubServerResponse((HubConnectionData) msg.obj);
			break;
		case 6:
			activity.openScreen((ComputerData) msg.obj);
			break;
		case 8:
			activity.handleStatusMessage(msg.arg1, (String) msg.obj);
			break;
		case 7:
			activity.addFoundComputer((ComputerData) msg.obj);
			break;
		case 9:
			activity.closeApp();
			break;
		case 11:
			// Code 11 closes the app after arg1 milliseconds; for example, arg1 = 2000 closes it
			// two seconds later.
			postDelayed(new RootDelayedCloseTask(this), msg.arg1);
			break;
		case 13:
			// If no connect view is set, the message text is dropped.
			if (activity.connectView == null)
				break;
			activity.connectView.setMessage((String) msg.obj);
			break;
		case 14:
			activity.showRefreshView();
			break;
		case 15:
			if ((activity == null) || (activity.isFinishing()))
				break;
			activity.hideRefreshView();
			break;
		case 16:
			activity.showDialog(6);
			break;
		case 17:
			activity.showDialog(7);
			break;
		}
	}
}
