package com.ralbera.AVStreamer;

/**
 * Carries the offset returned by StreamerService.touchesMove to moveCursor on streamHandler's
 * thread.
 */
final class ScrollRunnable implements Runnable {
    final TouchHandler handler;
    private final int x;
    private final int y;

    ScrollRunnable(TouchHandler touchHandler, int x, int y) {
        this.handler = touchHandler;
        this.x = x;
        this.y = y;
    }

    public final void run() {
        ScreenActivity.moveCursor(this.handler.activity, this.x, this.y);
    }
}
