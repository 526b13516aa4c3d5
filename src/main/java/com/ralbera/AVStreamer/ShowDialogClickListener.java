/*
 * Click handler that opens the activity's managed dialog with id 0 through showDialog.
 */
package com.ralbera.AVStreamer;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener
{
    final ComputerActivity activity;

    ShowDialogClickListener(ComputerActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.showDialog(0);
    }
}
