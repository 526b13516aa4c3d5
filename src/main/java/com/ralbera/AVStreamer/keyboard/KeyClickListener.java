package com.ralbera.AVStreamer.keyboard;

import android.view.View;

final class KeyClickListener implements View.OnClickListener {

    final KeyboardSettingView owner;

    KeyClickListener(KeyboardSettingView owner) {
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
