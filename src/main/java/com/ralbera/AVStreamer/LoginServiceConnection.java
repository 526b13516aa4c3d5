/*
 * Service connection for LoginActivity whose connect and disconnect callbacks are empty, so
 * neither event changes anything in the activity.
 */
package com.ralbera.AVStreamer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class LoginServiceConnection
    implements ServiceConnection
{
    LoginServiceConnection(LoginActivity activity)
    {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName name, IBinder service)
    {
    }

    public final void onServiceDisconnected(ComponentName name)
    {
    }

    final LoginActivity activity;
}
