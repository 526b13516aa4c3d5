/*
 * Presses an on-screen key on streamHandler's thread, mirroring DeselectRunnable: keyCode 2 with a
 * nonzero character becomes a selected mouse-down, any other key a key-down. It leaves heldKeys
 * alone, since TouchDispatchLoop adds the key itself.
 */
package com.ralbera.AVStreamer;

import com.ralbera.AVStreamer.keyboard.KeyView;

final class SelectRunnable implements Runnable {
    final TouchHandler handler;
    private final KeyView button;

    SelectRunnable(TouchHandler touchHandler, KeyView keyView) {
        this.handler = touchHandler;
        this.button = keyView;
    }

    public final void run() {
        if (this.button.keyCode != 2 || this.button.character == 0) {
            ScreenActivity.sendKeyDown(this.button.character, this.button.keyCode, this.button.modifiers);
            return;
        }
        this.button.setSelected(true);
        ScreenActivity.sendMouseDown(this.button.character, this.button.modifiers);
    }
}
