/*
 * Releases an on-screen key on streamHandler's thread once TouchDispatchLoop matches a lifted
 * pointer to it. The key leaves heldKeys, then gets a key-up, or, for keyCode 2 with a nonzero
 * character, an unselect and a mouse-up.
 */
package com.ralbera.AVStreamer;

import com.ralbera.AVStreamer.keyboard.KeyView;

final class DeselectRunnable implements Runnable {
    final TouchHandler handler;
    private final KeyView button;

    DeselectRunnable(TouchHandler touchHandler, KeyView keyView) {
        this.handler = touchHandler;
        this.button = keyView;
    }

    public final void run() {
        this.handler.activity.heldKeys.remove(this.button);
        if (this.button.keyCode != 2 || this.button.character == 0) {
            ScreenActivity.sendKeyUp(this.button.character, this.button.keyCode, this.button.modifiers);
            return;
        }
        this.button.setSelected(false);
        ScreenActivity.sendMouseUp(this.button.character, this.button.modifiers);
    }
}
