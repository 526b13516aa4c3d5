/*
 * A one-shot timer task that marks the touch tracked by a TouchHandler as a long press and then
 * notifies StreamerService once the delay expires.
 */
package com.ralbera.AVStreamer;

import java.util.TimerTask;

final class TouchLongPressTask extends TimerTask {
    final TouchHandler handler;

    TouchLongPressTask(TouchHandler touchHandler) {
        this.handler = touchHandler;
    }

    /**
     * Runs on the Timer thread unless cancelled. The flag blocks both drag and tap handling for
     * this touch.
     */
    public final void run() {
        this.handler.longPressed = true;
        StreamerService.touchesLong();
    }
}
