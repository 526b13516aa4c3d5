/*
 * Click listener that starts a login attempt by calling LoginActivity.login for whatever view it
 * is attached to.
 */
package com.ralbera.AVStreamer;

import android.view.View;

final class LoginClickListener
    implements android.view.View.OnClickListener
{
    LoginClickListener(LoginActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.login();
    }

    final LoginActivity activity;
}
