package com.ralbera.AVStreamer;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

final class PasswordDialogDismissListener
    implements android.content.DialogInterface.OnDismissListener
{
    PasswordDialogDismissListener(LoginActivity loginactivity, View view)
    {
        activity = loginactivity;
        dialogView = view;
    }

    public final void onDismiss(DialogInterface dialoginterface)
    {
        // All three fields are cleared on every dismissal, whether by OK or cancel, so the dialog
        // never reopens with old passwords in it.
        EditText edittext = (EditText)dialogView.findViewById(R.id.et_current_password);
        EditText edittext1 = (EditText)dialogView.findViewById(R.id.et_new_password);
        EditText edittext2 = (EditText)dialogView.findViewById(R.id.et_new_password_verify);
        edittext.setText("");
        edittext1.setText("");
        edittext2.setText("");
    }

    final LoginActivity activity;
    private final View dialogView;
}
