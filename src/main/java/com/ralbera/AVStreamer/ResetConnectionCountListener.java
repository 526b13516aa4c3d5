/*
 * Dialog button handler that resets the stored NormalConnectionCount to zero in the default shared
 * preferences.
 */
package com.ralbera.AVStreamer;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class ResetConnectionCountListener implements
		DialogInterface.OnClickListener {
	final RootActivity activity;

	ResetConnectionCountListener(RootActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = settings.edit();
		// Only this key is written, and commit saves it synchronously.
		editor.putInt("NormalConnectionCount", 0);
		editor.commit();
	}

}
