/*
 * Maps login result codes to LoginActivity on the thread whose looper the Handler was created on.
 * 2000 saves the login and finishes, 2001 shows dialog 0, 2002 shows dialog 1, 2003 applies the
 * new password, and 2004 reports a failed change with arg1.
 */
package com.ralbera.AVStreamer;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class LoginMessageHandler extends Handler
{
    LoginMessageHandler(LoginActivity activity)
    {
        this.activity = activity;
    }

    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 2000:
            LoginActivity.saveLoginAndFinish(activity);
            break;
        case 2001:
            Log.w(LoginActivity.TAG, "Connect Failed!");
            activity.showDialog(0);
            break;
        case 2002:
            Log.w(LoginActivity.TAG, "Login Error!");
            // errorCode is set before showDialog, so the dialog can read it when it is built.
            activity.errorCode = message.arg1;
            activity.showDialog(1);
            break;
        case 2003:
            LoginActivity.applyNewPassword(activity);
            break;
        case 2004:
            LoginActivity.notifyChangePasswordFailed(activity, message.arg1);
            break;
        // Unknown codes are ignored.
        default:
            break;
        }
    }

    final LoginActivity activity;
}
