/*
 * Dialog listener that, whichever button is pressed, writes the fixed value 6 to the
 * "NormalConnectionCount" preference. commit() saves the value synchronously on the calling
 * thread.
 */
package com.ralbera.AVStreamer;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class ConnectionCountDialogListener implements
		DialogInterface.OnClickListener {
	final RootActivity owner;
	
	ConnectionCountDialogListener(RootActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 通常接続の回数を保存します。
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(owner);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("NormalConnectionCount", 6);
		editor.commit();
	}
}
