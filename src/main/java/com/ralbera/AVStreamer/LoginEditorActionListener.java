package com.ralbera.AVStreamer;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class LoginEditorActionListener
    implements android.widget.TextView.OnEditorActionListener
{
    LoginEditorActionListener(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    public final boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent)
    {
        // Returning false lets the default action handling still run.
        if (actionId == EditorInfo.IME_ACTION_DONE)
            activity.login();
        return false;
    }

    final LoginActivity activity;
}
