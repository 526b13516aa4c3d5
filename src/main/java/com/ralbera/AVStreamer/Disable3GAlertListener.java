/*
 * Dialog button handler that turns off the mobile-network alert by writing Show3GAlert as false to
 * the default shared preferences.
 */
package com.ralbera.AVStreamer;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class Disable3GAlertListener implements DialogInterface.OnClickListener {
	final RootActivity activity;

	Disable3GAlertListener(RootActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Show3GAlert", false);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

}
