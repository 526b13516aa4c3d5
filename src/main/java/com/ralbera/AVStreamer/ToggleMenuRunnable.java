/*
 * Calls the activity's toggleToolbar when run; handleOneTouch posts it so the toggle happens on
 * streamHandler's thread.
 */
package com.ralbera.AVStreamer;

final class ToggleMenuRunnable implements Runnable {
    final TouchHandler handler;

    ToggleMenuRunnable(TouchHandler touchHandler) {
        this.handler = touchHandler;
    }

    public final void run() {
        this.handler.activity.toggleToolbar();
    }
}
