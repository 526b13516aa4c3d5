package com.ralbera.AVStreamer;

import android.content.DialogInterface;

final class NoOpDialogListenerFour
    implements android.content.DialogInterface.OnClickListener
{
    NoOpDialogListenerFour(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }

    final LoginActivity activity;
}
