/*
 * Starts a login attempt through LoginActivity.login when the soft keyboard reports the done
 * action for the field it is attached to; every other action id is left alone.
 */
package com.ralbera.AVStreamer;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class LoginEditorActionListener
    implements android.widget.TextView.OnEditorActionListener
{
    LoginEditorActionListener(LoginActivity activity)
    {
        this.activity = activity;
    }

    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Returning false lets the default action handling still run.
        if (actionId == EditorInfo.IME_ACTION_DONE)
            activity.login();
        return false;
    }

    final LoginActivity activity;
}
