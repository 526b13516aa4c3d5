/*
 * LoginActivity dialog button listener with an empty onClick, so the dialog's default handling is
 * the only effect of a press.
 */
package com.ralbera.AVStreamer;

import android.content.DialogInterface;

final class NoOpDialogListenerTwo
    implements android.content.DialogInterface.OnClickListener
{
    NoOpDialogListenerTwo(LoginActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
    }

    final LoginActivity activity;
}
