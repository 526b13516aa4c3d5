/*
 * A timer task that sends a relative mouse move of ten times the joystick's normalised deflection,
 * so each tick moves at most 10 units per axis. Nothing is sent while the stick is centred.
 */
package com.ralbera.AVStreamer.keyboard;

import com.ralbera.AVStreamer.StreamerService;

import java.util.TimerTask;

final class JoystickTimerTask extends TimerTask {

    final JoystickView joystick;

    JoystickTimerTask(JoystickView joystick) {
        this.joystick = joystick;
    }

    @Override
    public final void run() {
        if (joystick.normalizedX != 0 || joystick.normalizedY != 0) {
            StreamerService.moveMousePosition(joystick.normalizedX * 10.0F, joystick.normalizedY * 10.0F);
        }
    }
}
