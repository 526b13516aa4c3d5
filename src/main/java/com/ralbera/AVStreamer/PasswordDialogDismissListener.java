/*
 * Empties the current, new and confirmation password fields of the change-password dialog view
 * each time the dialog is dismissed. The next time the same view is shown, all three fields start
 * blank.
 */
package com.ralbera.AVStreamer;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

final class PasswordDialogDismissListener
    implements android.content.DialogInterface.OnDismissListener
{
    PasswordDialogDismissListener(LoginActivity activity, View view)
    {
        this.activity = activity;
        dialogView = view;
    }

    public final void onDismiss(DialogInterface dialog)
    {
        EditText currentPasswordEdit = (EditText)dialogView.findViewById(R.id.et_current_password);
        EditText newPasswordEdit = (EditText)dialogView.findViewById(R.id.et_new_password);
        EditText verifyPasswordEdit = (EditText)dialogView.findViewById(R.id.et_new_password_verify);
        // onDismiss runs on every dismissal, whether it follows a button or a cancel, so typed
        // passwords are never kept between openings.
        currentPasswordEdit.setText("");
        newPasswordEdit.setText("");
        verifyPasswordEdit.setText("");
    }

    final LoginActivity activity;
    private final View dialogView;
}
