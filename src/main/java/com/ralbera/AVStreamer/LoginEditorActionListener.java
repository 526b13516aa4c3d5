package com.ralbera.AVStreamer;

import android.view.KeyEvent;
import android.widget.TextView;

final class LoginEditorActionListener
    implements android.widget.TextView.OnEditorActionListener
{
    LoginEditorActionListener(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        // 6 is IME_ACTION_DONE. Returning false lets the default action handling still run.
        if (i == 6)
            activity.login();
        return false;
    }

    final LoginActivity activity;
}
