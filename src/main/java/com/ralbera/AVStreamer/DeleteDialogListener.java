/*
 * Returns a deletion result from a confirm dialog: any button returns the activity's computer as
 * the "data" extra with "delete" set to true, marked RESULT_OK, and then closes the activity.
 */
package com.ralbera.AVStreamer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class DeleteDialogListener implements DialogInterface.OnClickListener {

    final ComputerActivity activity;

    DeleteDialogListener(ComputerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent result = new Intent();
        result.putExtra("data", activity.computer);
        // Marks the result as a deletion
        result.putExtra("delete", true);
        // The result has to be set before finish so that the calling activity receives it.
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
