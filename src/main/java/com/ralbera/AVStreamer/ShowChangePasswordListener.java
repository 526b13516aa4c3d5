/*
 * Connects any view click to the change-password dialog of the LoginActivity given at
 * construction. The clicked view itself is never consulted.
 */
package com.ralbera.AVStreamer;

import android.view.View;

final class ShowChangePasswordListener
    implements android.view.View.OnClickListener
{
    ShowChangePasswordListener(LoginActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        // Goes through the static LoginActivity.showChangePasswordDialog, not login().
        LoginActivity.showChangePasswordDialog(activity);
    }

    final LoginActivity activity;
}
