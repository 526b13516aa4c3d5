/*
 * Each click of the view it is set on switches the delete mode of the keyboard layout held by a
 * KeyboardSettingView.
 */
package com.ralbera.AVStreamer.keyboard;

import android.view.View;

final class DeleteModeClickListener implements View.OnClickListener {

    /**
     * keyboardLayout is read from this owner at each click, so a layout loaded after construction
     * is still reached.
     */
    final KeyboardSettingView owner;

    DeleteModeClickListener(KeyboardSettingView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Does nothing until a keyboard layout is loaded; otherwise toggles delete mode.
        if (owner.keyboardLayout != null) {
            owner.keyboardLayout.toggleDeleteMode();
        }
    }
}
