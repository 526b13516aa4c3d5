/*
 * Opens LoginActivity on click; its result comes back to the root activity under request code 2.
 */
package com.ralbera.AVStreamer;

import android.content.Intent;
import android.view.View;

final class LoginLaunchListener implements View.OnClickListener {
	final RootActivity activity;

	LoginLaunchListener(RootActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.activity, LoginActivity.class);
		this.activity.startActivityForResult(intent, 2);
	}

}
