/*
 * Dialog button listener for LoginActivity that does nothing when clicked; only the dialog's
 * default behaviour for the button applies.
 */
package com.ralbera.AVStreamer;

import android.content.DialogInterface;

final class NoOpDialogListenerOne
    implements android.content.DialogInterface.OnClickListener
{
    NoOpDialogListenerOne(LoginActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
    }

    final LoginActivity activity;
}
