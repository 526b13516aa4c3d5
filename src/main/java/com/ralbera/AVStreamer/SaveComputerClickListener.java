/*
 * Bridges a view click to the ComputerActivity given at construction; the listener keeps that
 * activity for its whole life and adds no logic of its own.
 */
package com.ralbera.AVStreamer;

import android.view.View;

/**
 * Forwards any click, whatever the view, to the activity's save().
 */
final class SaveComputerClickListener implements View.OnClickListener {

    final ComputerActivity activity;

    SaveComputerClickListener(ComputerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.save();
    }
}
