/*
 * Keeps one ComputerActivity and passes that activity, not the clicked view, to its static
 * wake-on-LAN sender each time a click arrives.
 */
package com.ralbera.AVStreamer;

import android.view.View;

/**
 * Forwards any click, whatever the view, to ComputerActivity.sendWakeOnLan.
 */
final class WakeOnLanClickListener implements View.OnClickListener {

    final ComputerActivity activity;

    WakeOnLanClickListener(ComputerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ComputerActivity.sendWakeOnLan(activity);
    }
}
