package com.ralbera.AVStreamer;

/**
 * Carries the offset returned by StreamerService.touchesMove to activity.scroll on streamHandler's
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
        this.handler.activity.scroll(this.x, this.y);
    }
}
