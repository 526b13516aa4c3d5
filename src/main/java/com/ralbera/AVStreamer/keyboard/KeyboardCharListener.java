package com.ralbera.AVStreamer.keyboard;

import com.ralbera.AVStreamer.CharInputListener;

/**
 * Turns each character typed into the hidden field into a type-1 key with the owner's key
 * modifiers and size. Input is ignored while no layout is loaded.
 */
final class KeyboardCharListener implements CharInputListener {

    KeyboardCharListener(KeyboardSettingView kbSettingView) {
        owner = kbSettingView;
    }

    public final void onCharInput(char c) {
        if (owner.keyboardLayout != null) {
            owner.keyboardLayout.addKey(1, c, owner.keyModifiers, owner.keySizeIndex);
        }
    }

    private final KeyboardSettingView owner;
}
