package com.ralbera.AVStreamer;

final class WakeupRunnable implements Runnable {

    final ComputerActivity activity;

    private final int wakeOption;

    WakeupRunnable(ComputerActivity activity, int wakeOption) {
        this.activity = activity;
        this.wakeOption = wakeOption;
    }

    @Override
    public final void run() {
        // MAC and host address are read when this runs; wakeOption was fixed at construction.
        StreamerService.doWakeup(activity.computer.m_szMACAddress, ComputerActivity.getTargetAddress(activity), wakeOption);
    }
}
