package com.ralbera.AVStreamer;

final class WakeupRunnable implements Runnable {

    final ComputerActivity activity;

    private final int port;

    WakeupRunnable(ComputerActivity activity, int port) {
        this.activity = activity;
        this.port = port;
    }

    @Override
    public final void run() {
        // MAC and host address are read when this runs; port was fixed at construction.
        StreamerService.doWakeup(activity.computer.m_szMACAddress, ComputerActivity.getTargetAddress(activity), port);
    }
}
