/*
 * Stand-in for the licence server and its checker. There is no licence server here, so every
 * check is refused as not licensed (0x231). It holds no key and allows nothing.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
	static final int NOT_LICENSED = 0x231;

	public LicenseChecker(Context context) {
	}

	/**
	 * Refuses at once on the calling thread and reaches no licensing service, unlike the Play
	 * licensing library, which asks that service and answers later.
	 */
	public void checkAccess(l callback) {
		callback.a(NOT_LICENSED);
	}
}
