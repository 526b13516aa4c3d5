/*
 * Dialog button listener for LoginActivity whose onClick is empty, so pressing the button triggers
 * only the dialog's own default handling.
 */
package com.ralbera.AVStreamer;

import android.content.DialogInterface;

final class NoOpDialogListenerFour
    implements android.content.DialogInterface.OnClickListener
{
    NoOpDialogListenerFour(LoginActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
    }

    final LoginActivity activity;
}
