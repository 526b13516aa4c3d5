/*
 * Receives license check results: success shows a toast, a denial ends the app, and errors are
 * only logged.
 */
package com.ralbera.AVStreamer;

import android.util.Log;
import android.widget.Toast;

import com.google.android.vending.licensing.l;

final class LicenseCallback implements l {
	final RootActivity activity;

	LicenseCallback(RootActivity act) {
		this.activity = act;
	}

	@Override
	public final void a() {
		Toast.makeText(this.activity, "Authentication Success!", 0).show();
	}

	@Override
	public final void a(int policy) {
		// Policy 291 is only logged and does not end the app.
		if (policy == 291) {
			Log.e(RootActivity.logTag,
					"License Checker dontAllow Error policy:" + policy);
			return;
		}
		Log.e(RootActivity.logTag, "License Checker dontAllow:" + policy);
		// The failure toast and finish run on the UI thread through uiHandler, while the service
		// handler is cleared at once.
		this.activity.uiHandler.post(new AuthFailedTask(this));
		StreamerService.setHandler(null);
	}

	@Override
	public final void b(int errorCode) {
		if (activity.isFinishing())
			return;
		Log.e(RootActivity.logTag, "License Checker Error:" + errorCode);
	}
}
