/*
 * Handles a button of the change-password dialog by checking that the new password and its
 * confirmation match. If they do, it records the new password on LoginActivity and asks
 * StreamerService to change the hub password for the stored user id.
 */
package com.ralbera.AVStreamer;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class ChangePasswordClickListener
    implements android.content.DialogInterface.OnClickListener
{
    ChangePasswordClickListener(LoginActivity activity, View view)
    {
        this.activity = activity;
        dialogView = view;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        EditText currentPasswordEdit = (EditText)dialogView.findViewById(R.id.et_current_password);
        EditText newPasswordEdit = (EditText)dialogView.findViewById(R.id.et_new_password);
        EditText verifyPasswordEdit = (EditText)dialogView.findViewById(R.id.et_new_password_verify);
        // compareTo returns 0 only for identical strings, so any difference, including case as in
        // "Abc" against "abc", shows the mismatch toast and sends nothing.
        if (newPasswordEdit.getText().toString().compareTo(verifyPasswordEdit.getText().toString()) != 0)
        {
            Toast.makeText(activity, R.string.dont_match_new_password, Toast.LENGTH_SHORT).show();
            return;
        } else
        {
            // Kept for 2003: the dialog's fields are cleared when it closes, before the hub answers.
            activity.newPassword = newPasswordEdit.getText().toString();
            String userId = PreferenceManager.getDefaultSharedPreferences(activity).getString("UserID", "");
            // The current password is not checked here; it is sent as typed, together with the new
            // one.
            StreamerService.changeHubPassword(userId, currentPasswordEdit.getText().toString(), newPasswordEdit.getText().toString());
            return;
        }
    }

    final LoginActivity activity;
    private final View dialogView;
}
