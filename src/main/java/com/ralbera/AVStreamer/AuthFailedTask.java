/*
 * After a denied license check, shows a short failure toast and finishes the owning activity.
 */
package com.ralbera.AVStreamer;

import android.widget.Toast;

final class AuthFailedTask implements Runnable {
	final LicenseCallback owner;

	AuthFailedTask(LicenseCallback l) {
		this.owner = l;
	}

	public final void run() {
		Toast.makeText(owner.activity, R.string.auth_failed, 0).show();
		owner.activity.finish();
	}
}
