/*
 * Empty dialog click handler for LoginActivity: a press runs no code here, and the dialog does
 * whatever it does by default.
 */
package com.ralbera.AVStreamer;

import android.content.DialogInterface;

final class NoOpDialogListenerThree
    implements android.content.DialogInterface.OnClickListener
{
    NoOpDialogListenerThree(LoginActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
    }

    final LoginActivity activity;
}
