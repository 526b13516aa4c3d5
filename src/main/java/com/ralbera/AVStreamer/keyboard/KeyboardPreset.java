/*
 * A fixed catalogue of keyboard elements that can be added, each with an id, a size and a display
 * name. The ids equal their array indexes 0 to 6.
 */
package com.ralbera.AVStreamer.keyboard;

public final class KeyboardPreset {

    public int id;
    public int width;
    public int height;
    public String name;

    private KeyboardPreset(int id, int width, int height, String name) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.name = name;
    }

    /**
     * The Joystick entry's 160 by 140 size matches the area JoystickView uses to compute its
     * centre.
     */
    public static KeyboardPreset[] PRESETS = { new KeyboardPreset(0, 80, 80, "Clear Keyboard"), new KeyboardPreset(1, 80, 80, "Left Mouse"),
            new KeyboardPreset(2, 80, 80, "Right Mouse"), new KeyboardPreset(3, 160, 140, "Joystick"), new KeyboardPreset(4, 240, 300, "Number Pad"),
            new KeyboardPreset(5, 180, 120, "Arrow Buttons"), new KeyboardPreset(6, 180, 120, "WASD Buttons"), };
}
