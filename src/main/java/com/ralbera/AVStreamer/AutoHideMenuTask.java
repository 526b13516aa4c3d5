/*
 * Timer task that hides the movie controls when the "movie auto hide menu" preference is on
 * (default false) and the controls are visible. Timer tasks run on a background thread, so the
 * toggle is posted through the view's uiHandler as an AutoHideMenuRunnable.
 */
package com.ralbera.AVStreamer;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.TimerTask;

// ################################################
// 設定が有効な場合にメニューを自動的に非表示にします
// ################################################

final class AutoHideMenuTask extends TimerTask {
	final MoviePlayerView owner;

	AutoHideMenuTask(MoviePlayerView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(owner.context);
		boolean autoHideMenu = sp.getBoolean("movie auto hide menu", false);
		if (autoHideMenu && owner.controlsVisible) {
			// Without a handler this run does nothing, and the controls stay up.
			if (owner.uiHandler != null) {
				owner.uiHandler.post(new AutoHideMenuRunnable(this));
			}
		}
	}
}
