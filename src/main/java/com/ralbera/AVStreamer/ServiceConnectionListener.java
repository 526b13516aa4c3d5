/*
 * ServiceConnection for the activity's service binding. Both callbacks are empty, so connecting or
 * disconnecting changes no state here and the IBinder is not kept.
 */
package com.ralbera.AVStreamer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

// #######################
// サービスと接続を受け持つListener
// #######################
final class ServiceConnectionListener
		implements
			ServiceConnection {
	final RootActivity owner;
	
	ServiceConnectionListener(RootActivity owner) {
		this.owner = owner;
	}

	// サービスとの切断時に呼びだされます
	@Override
	public final void onServiceDisconnected(ComponentName name) {
	}

	// サービスとの接続の確立時に呼びだされます
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
	}
}
