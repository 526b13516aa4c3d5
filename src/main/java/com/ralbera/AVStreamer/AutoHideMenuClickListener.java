/*
 * Click handler for the movie auto-hide-menu row that flips its check mark and stores the new
 * state in the default shared preferences.
 */
package com.ralbera.AVStreamer;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckedTextView;

final class AutoHideMenuClickListener implements View.OnClickListener {

	final MovieConfigView owner;

	AutoHideMenuClickListener(MovieConfigView owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
		CheckedTextView checkView = (CheckedTextView) view;
		checkView.toggle();
		boolean check = checkView.isChecked();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(owner.context);
		// This is the same key MovieConfigView reads at setup, and commit() writes it
		// synchronously.
		prefs.edit().putBoolean("movie auto hide menu", check).commit();
	}

}
