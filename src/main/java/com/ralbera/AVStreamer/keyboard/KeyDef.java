package com.ralbera.AVStreamer.keyboard;

import com.ralbera.AVStreamer.R;

import java.nio.ByteBuffer;

/**
 * Defines a keyboard key.
 */
public final class KeyDef {

    public static final KeyDef[] dismissKeys = {
        new KeyDef(2, (char) 0, 0, 0f, 0f, 1f, 1f, ""),
    };

    public static final KeyDef[] mouseButtons = {
        new KeyDef(2, '\u0001', 0, 0f, 0f, 1.2f, 1.4f, ""),
        new KeyDef(2, '\u0002', 0, 0f, 0f, 1.2f, 1.4f, ""),
    };

    public static final KeyDef[] arrowKeys = {
        new KeyDef(0, '&', 0, 1f, 0f, 1f, 1f, ""),
        new KeyDef(0, '%', 0, 0f, 1f, 1f, 1f, ""),
        new KeyDef(0, '(', 0, 1f, 1f, 1f, 1f, ""),
        new KeyDef(0, '\'', 0, 2f, 1f, 1f, 1f, ""),
    };

    public static final KeyDef[] numpadKeys = {
        new KeyDef(0, '\u0090', 0, 0f, 0f, 1f, 1f, "Num Lock"),
        new KeyDef(0, 'o', 0, 1f, 0f, 1f, 1f, "/"),
        new KeyDef(0, 'j', 0, 2f, 0f, 1f, 1f, "*"),
        new KeyDef(0, 'm', 0, 3f, 0f, 1f, 1f, "-"),

        new KeyDef(0, 'g', 0, 0f, 1f, 1f, 1f, "7"),
        new KeyDef(0, 'h', 0, 1f, 1f, 1f, 1f, "8"),
        new KeyDef(0, 'i', 0, 2f, 1f, 1f, 1f, "9"),
        new KeyDef(0, 'k', 0, 3f, 1f, 1f, 2f, "+"),

        new KeyDef(0, 'd', 0, 0f, 2f, 1f, 1f, "4"),
        new KeyDef(0, 'e', 0, 1f, 2f, 1f, 1f, "5"),
        new KeyDef(0, 'f', 0, 2f, 2f, 1f, 1f, "6"),

        new KeyDef(0, 'a', 0, 0f, 3f, 1f, 1f, "1"),
        new KeyDef(0, 'b', 0, 1f, 3f, 1f, 1f, "2"),
        new KeyDef(0, 'c', 0, 2f, 3f, 1f, 1f, "3"),
        new KeyDef(0, '\r', 0, 3f, 3f, 1f, 2f, "Enter"),

        new KeyDef(0, '`', 0, 0f, 4f, 2f, 1f, "0"),
        new KeyDef(0, 'n', 0, 2f, 4f, 1f, 1f, "."),
    };

    public static final KeyDef[] wasdKeys = {
        new KeyDef(1, 'w', 0, 1f, 0f, 1f, 1f, "w"),
        new KeyDef(1, 'a', 0, 0f, 1f, 1f, 1f, "a"),
        new KeyDef(1, 's', 0, 1f, 1f, 1f, 1f, "s"),
        new KeyDef(1, 'd', 0, 2f, 1f, 1f, 1f, "d"),
    };

    public static final KeyDef[] windowsKeys = {
        new KeyDef(0, '\u0011', 2, 2f, 0f, 1f, 1f, "Ctrl"),
        new KeyDef(0, '[', 2, 3f, 0f, 1f, 1f, ""),
        new KeyDef(0, '\u0012', 2, 4f, 0f, 1f, 1f, "Alt"),
        new KeyDef(0, '\u001b', 0, 5f, 0f, 1f, 1f, "Esc"),
        new KeyDef(0, '\t', 0, 6f, 0f, 1f, 1f, "Tab"),
        new KeyDef(0, '.', 0, 7f, 0f, 1f, 1f, "Del"),
        new KeyDef(0, '$', 0, 8f, 0f, 1.5f, 1f, "Home"),
        new KeyDef(0, '#', 0, 9f, 0f, 1f, 1f, "End"),
        new KeyDef(0, '#', 0, 10f, 0f, 2f, 1f, "F1-F12"),
        new KeyDef(0, '&', 0, 11f, 0f, 1f, 1f, "Up"),
        new KeyDef(0, '(', 0, 12f, 0f, 1f, 1f, "Down"),
        new KeyDef(0, '%', 0, 13f, 0f, 1f, 1f, "Left"),
        new KeyDef(0, '\'', 0, 14f, 0f, 1f, 1f, "Right"),
        new KeyDef(3, '\0', 8, 15f, 0f, 3f, 1f, "Ctrl+Alt+Del"),
        new KeyDef('\u00e0', 16f, android.R.string.selectAll),
        new KeyDef('\u00e1', 17f, android.R.string.copy),
        new KeyDef('\u00e2', 18f, android.R.string.paste),
        new KeyDef('\u00e3', 19f, android.R.string.cut),
        new KeyDef('\u00e4', 20f, R.string.undo),
        new KeyDef('\u00e5', 21f, R.string.save),
        new KeyDef(3, '\u0001', 4, 22f, 0f, 2f, 1f, "Alt+F4"),
        new KeyDef(3, '\u0002', 4, 23f, 0f, 2f, 1f, "Win+E"),
        new KeyDef(3, '\u0003', 4, 24f, 0f, 2f, 1f, "Win+R"),
        new KeyDef(3, '\u0004', 4, 25f, 0f, 2f, 1f, "Win+D"),
        new KeyDef(3, '\u0005', 4, 26f, 0f, 2f, 1f, "Win+L"),
        new KeyDef(3, '\u0006', 4, 27f, 0f, 2f, 1f, "Win+M"),
        new KeyDef(3, '\u0007', 4, 28f, 0f, 2f, 1f, "Alt+D"),
    };

    public static final KeyDef[] macKeys = {
        new KeyDef(0, '\u0011', 2, 2f, 0f, 1f, 1f, "Ctrl"),
        new KeyDef(0, '\u0012', 2, 3f, 0f, 1f, 1f, "Opt"),
        new KeyDef(0, '[', 2, 4f, 0f, 1f, 1f, "Cmd"),
        new KeyDef(0, '\u001b', 0, 5f, 0f, 1f, 1f, "Esc"),
        new KeyDef(0, '\t', 0, 6f, 0f, 1f, 1f, "Tab"),
        new KeyDef(0, '.', 0, 7f, 0f, 1f, 1f, "Del"),
        new KeyDef(0, '$', 0, 8f, 0f, 1.5f, 1f, "Home"),
        new KeyDef(0, '#', 0, 9f, 0f, 1f, 1f, "End"),
        new KeyDef(0, '#', 0, 10f, 0f, 2f, 1f, "F1-F12"),
        new KeyDef(0, '&', 0, 11f, 0f, 1f, 1f, "Up"),
        new KeyDef(0, '(', 0, 12f, 0f, 1f, 1f, "Down"),
        new KeyDef(0, '%', 0, 13f, 0f, 1f, 1f, "Left"),
        new KeyDef(0, '\'', 0, 14f, 0f, 1f, 1f, "Right"),
        new KeyDef(3, '\u00a0', 8, 15f, 0f, 3f, 1f, "Cmd+Opt+Esc"),
        new KeyDef('\u00e0', 16f, android.R.string.selectAll),
        new KeyDef('\u00e1', 17f, android.R.string.copy),
        new KeyDef('\u00e2', 18f, android.R.string.paste),
        new KeyDef('\u00e3', 19f, android.R.string.cut),
        new KeyDef('\u00e4', 20f, R.string.undo),
        new KeyDef('\u00e5', 21f, R.string.save),
        new KeyDef(3, '\u00a9', 4, 8f, 0f, 3f, 1f, "Mission Control"),
        new KeyDef(3, '\u00aa', 4, 9f, 0f, 4f, 1f, "Application Windows"),
        new KeyDef(3, '\u00ab', 4, 10f, 0f, 3f, 1f, "Show Destktop"),
        new KeyDef(3, '\u00ac', 4, 11f, 0f, 4f, 1f, "Show Dashboard"),
        new KeyDef(3, '\u00a2', 4, 12f, 0f, 2f, 1f, "Cmd+W"),
        new KeyDef(3, '\u00a3', 4, 13f, 0f, 2f, 1f, "Cmd+Q"),
        new KeyDef(3, '\u00a4', 4, 14f, 0f, 2f, 1f, "Cmd+R"),
        new KeyDef(3, '\u00a5', 4, 15f, 0f, 3f, 1f, "Cmd+Opt+D"),
        new KeyDef(3, '\u00a6', 4, 16f, 0f, 2f, 1f, "Cmd+M"),
        new KeyDef(3, '\u00a7', 4, 17f, 0f, 3f, 1f, "Capture All"),
        new KeyDef(3, '\u00a8', 4, 18f, 0f, 2f, 1f, "Capture"),
    };

    public static final KeyDef[] functionKeys = {
        new KeyDef(0, 'p', 0, 0f, 0f, 1f, 1f, "F1"),
        new KeyDef(0, 'q', 0, 1f, 0f, 1f, 1f, "F2"),
        new KeyDef(0, 'r', 0, 2f, 0f, 1f, 1f, "F3"),
        new KeyDef(0, 's', 0, 3f, 0f, 1f, 1f, "F4"),
        new KeyDef(0, 't', 0, 4f, 0f, 1f, 1f, "F5"),
        new KeyDef(0, 'u', 0, 5f, 0f, 1f, 1f, "F6"),
        new KeyDef(0, 'v', 0, 6f, 0f, 1f, 1f, "F7"),
        new KeyDef(0, 'w', 0, 7f, 0f, 1f, 1f, "F8"),
        new KeyDef(0, 'x', 0, 8f, 0f, 1f, 1f, "F9"),
        new KeyDef(0, 'y', 0, 9f, 0f, 1f, 1f, "F10"),
        new KeyDef(0, 'z', 0, 10f, 0f, 1f, 1f, "F11"),
        new KeyDef(0, '{', 0, 11f, 0f, 1f, 1f, "F12"),
    };

    public static final KeyDef[] extendedKeys = {
        new KeyDef(0, '[', 66, 0f, 0f, 1f, 1f, "Win"),
        new KeyDef(0, '\b', 0, 0f, 0f, 1.2f, 1f, "Back"),
        new KeyDef(0, '.', 0, 0f, 0f, 1f, 1f, "Del"),
        new KeyDef(0, '\u001b', 0, 0f, 0f, 1f, 1f, "ESC"),
        new KeyDef(0, '\t', 0, 0f, 0f, 1.2f, 1f, "Tab"),
        new KeyDef(0, '\f', 0, 0f, 0f, 1f, 1f, "Clear"),
        new KeyDef(0, '\r', 0, 0f, 0f, 2f, 1f, "Enter"),
        new KeyDef(0, '\u0010', 18, 0f, 0f, 1.8f, 1f, "Shift"),
        new KeyDef(0, '\u0011', 10, 0f, 0f, 1f, 1f, "Ctrl"),
        new KeyDef(0, '\u0012', 34, 0f, 0f, 1f, 1f, "Alt"),
        new KeyDef(0, ' ', 0, 0f, 0f, 2f, 1f, "Space"),
        new KeyDef(0, '!', 0, 0f, 0f, 1f, 1f, "Page Up"),
        new KeyDef(0, '"', 0, 0f, 0f, 1f, 1f, "Page Dn"),
        new KeyDef(0, '#', 0, 0f, 0f, 1f, 1f, "End"),
        new KeyDef(0, '$', 0, 0f, 0f, 1f, 1f, "Home"),
        new KeyDef(0, '\u0013', 0, 0f, 0f, 1f, 1f, "Pause"),
        new KeyDef(0, '\u0014', 0, 0f, 0f, 1.8f, 1f, "CapsLock"),
        new KeyDef(0, '%', 0, 0f, 0f, 1f, 1f, ""),
        new KeyDef(0, '&', 0, 0f, 0f, 1f, 1f, ""),
        new KeyDef(0, '\'', 0, 0f, 0f, 1f, 1f, ""),
        new KeyDef(0, '(', 0, 0f, 0f, 1f, 1f, ""),
        new KeyDef(0, 'j', 0, 0f, 0f, 1f, 1f, "*"),
        new KeyDef(0, 'k', 0, 0f, 0f, 1f, 1f, "+"),
        new KeyDef(0, 'l', 0, 0f, 0f, 1f, 1f, "/"),
        new KeyDef(0, 'm', 0, 0f, 0f, 1f, 1f, "-"),
        new KeyDef(0, 'n', 0, 0f, 0f, 1f, 1f, "."),
        new KeyDef(0, 'o', 0, 0f, 0f, 1f, 1f, "/"),
        new KeyDef(0, '\u0090', 0, 0f, 0f, 1f, 1f, "Num Lock"),
        new KeyDef(0, '\u0091', 0, 0f, 0f, 1f, 1f, "Scrl"),
        new KeyDef(0, ')', 0, 0f, 0f, 1f, 1f, "Sel"),
        new KeyDef(0, '*', 0, 0f, 0f, 1f, 1f, "Pnt"),
        new KeyDef(0, '+', 0, 0f, 0f, 1f, 1f, "Exec"),
        new KeyDef(0, ',', 0, 0f, 0f, 1f, 1f, "PntScn"),
        new KeyDef(0, '-', 0, 0f, 0f, 1f, 1f, "Inc"),
        new KeyDef(0, '/', 0, 0f, 0f, 1f, 1f, "Help"),
        new KeyDef(0, (char) 93, 0, 0f, 0f, 1f, 1f, "Apps"),
        new KeyDef(0, '_', 0, 0f, 0f, 1f, 1f, "Sleep"),
        new KeyDef(0, 'p', 0, 0f, 0f, 1f, 1f, "F1"),
        new KeyDef(0, 'q', 0, 0f, 0f, 1f, 1f, "F2"),
        new KeyDef(0, 'r', 0, 0f, 0f, 1f, 1f, "F3"),
        new KeyDef(0, 's', 0, 0f, 0f, 1f, 1f, "F4"),
        new KeyDef(0, 't', 0, 0f, 0f, 1f, 1f, "F5"),
        new KeyDef(0, 'u', 0, 0f, 0f, 1f, 1f, "F6"),
        new KeyDef(0, 'v', 0, 0f, 0f, 1f, 1f, "F7"),
        new KeyDef(0, 'w', 0, 0f, 0f, 1f, 1f, "F8"),
        new KeyDef(0, 'x', 0, 0f, 0f, 1f, 1f, "F9"),
        new KeyDef(0, 'y', 0, 0f, 0f, 1f, 1f, "F10"),
        new KeyDef(0, 'z', 0, 0f, 0f, 1f, 1f, "F11"),
        new KeyDef(0, '{', 0, 0f, 0f, 1f, 1f, "F12"),
        new KeyDef(0, '|', 0, 0f, 0f, 1f, 1f, "F13"),
        new KeyDef(0, '}', 0, 0f, 0f, 1f, 1f, "F14"),
        new KeyDef(0, '~', 0, 0f, 0f, 1f, 1f, "F15"),
        new KeyDef(0, (char) 127, 0, 0f, 0f, 1f, 1f, "F16"),
        new KeyDef(0, (char) 128, 0, 0f, 0f, 1f, 1f, "F17"),
        new KeyDef(0, (char) 129, 0, 0f, 0f, 1f, 1f, "F18"),
        new KeyDef(0, (char) 130, 0, 0f, 0f, 1f, 1f, "F19"),
        new KeyDef(0, (char) 131, 0, 0f, 0f, 1f, 1f, "F20"),
        new KeyDef(0, (char) 132, 0, 0f, 0f, 1f, 1f, "F21"),
        new KeyDef(0, (char) 133, 0, 0f, 0f, 1f, 1f, "F22"),
        new KeyDef(0, (char) 134, 0, 0f, 0f, 1f, 1f, "F23"),
        new KeyDef(0, (char) 135, 0, 0f, 0f, 1f, 1f, "F24"),
        new KeyDef(0, '\u0015', 0, 0f, 0f, 1f, 1f, "Hangul"),
        new KeyDef(0, '\u0015', 0, 0f, 0f, 1f, 1f, "KANA"),
        new KeyDef(0, '\u0017', 0, 0f, 0f, 1f, 1f, "JUNJA"),
        new KeyDef(0, '\u0018', 0, 0f, 0f, 1f, 1f, "Final"),
        new KeyDef(0, '\u0019', 0, 0f, 0f, 1f, 1f, "Hanja"),
        new KeyDef(0, '\u0019', 0, 0f, 0f, 1f, 1f, "KANJI"),
        new KeyDef(0, '\u001c', 0, 0f, 0f, 1f, 1f, "Convert"),
        new KeyDef(0, '\u001d', 0, 0f, 0f, 1f, 1f, "NConvert"),
        new KeyDef(0, '\u001e', 0, 0f, 0f, 1f, 1f, "Accept"),
        new KeyDef(0, '\u001f', 0, 0f, 0f, 1f, 1f, "Mode"),
        new KeyDef(0, '\u00a6', 0, 0f, 0f, 2f, 1f, "Browser Back"),
        new KeyDef(0, '\u00a7', 0, 0f, 0f, 2f, 1f, "Browser Fwd"),
        new KeyDef(0, '\u00a8', 0, 0f, 0f, 2f, 1f, "Browser Refresh"),
        new KeyDef(0, '\u00a9', 0, 0f, 0f, 2f, 1f, "Browser Stop"),
        new KeyDef(0, '\u00aa', 0, 0f, 0f, 2f, 1f, "Browser Search"),
        new KeyDef(0, '\u00ab', 0, 0f, 0f, 2f, 1f, "Browser Favorites"),
        new KeyDef(0, '\u00ac', 0, 0f, 0f, 2f, 1f, "Browser Home"),
        new KeyDef(0, '\u00ad', 0, 0f, 0f, 2f, 1f, "Vol Mute"),
        new KeyDef(0, '\u00ae', 0, 0f, 0f, 2f, 1f, "Vol Down"),
        new KeyDef(0, '\u00af', 0, 0f, 0f, 2f, 1f, "Vol Up"),
        new KeyDef(0, '\u00b0', 0, 0f, 0f, 2f, 1f, "Media NextTrack"),
        new KeyDef(0, '\u00b1', 0, 0f, 0f, 2f, 1f, "Media PrevTrack"),
        new KeyDef(0, '\u00b2', 0, 0f, 0f, 2f, 1f, "Media Stop"),
        new KeyDef(0, '\u00b3', 0, 0f, 0f, 2f, 1f, "Media PlayPause"),
        new KeyDef(0, '\u00b4', 0, 0f, 0f, 2f, 1f, "Launch Mail"),
        new KeyDef(0, '\u00b5', 0, 0f, 0f, 2f, 1f, "Launch MediaSelect"),
        new KeyDef(0, '\u00b6', 0, 0f, 0f, 2f, 1f, "Launch App1"),
        new KeyDef(0, '\u00b7', 0, 0f, 0f, 2f, 1f, "Launch App2"),
    };

    /**
     * Virtual key code or character, depending on the type.
     */
    public char keyCode;

    /**
     * Kind of key; decides how keyCode is interpreted.
     */
    public int type;
    /**
     * Bit flags defining selected modifiers.
     */
    public int modifiers;
    /**
     * Horizontal location of the button.
     */
    public float x;
    /**
     * Vertical location of the button.
     */
    public float y;
    /**
     * Width of the button relative to the default button width.
     */
    public float width;
    /**
     * Height of the button relative to the default button height
     */
    public float height;
    /**
     * Label of the button.
     */
    public String label;
    /**
     * Label resource id.
     */
    public int labelResId;
    /**
     * Size of the key: the size index of its KeyGroupView.
     */
    public int sizeIndex;

    public KeyDef() {
    }

    private KeyDef(char keyCode, float x, int labelResId) {
        this.type = 3;
        this.keyCode = keyCode;
        this.modifiers = 4;
        this.x = x;
        this.y = 0f;
        this.width = 2f;
        this.height = 1f;
        this.labelResId = labelResId;
    }

    private KeyDef(int type, char keyCode, int modifiers, float x, float y, float width, float height, String label) {
        this.type = type;
        this.keyCode = keyCode;
        this.modifiers = modifiers;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.label = label;
    }

    public final void writeTo(ByteBuffer output) {
        if (null != output) {
            output.putInt(this.type);
            output.putChar(this.keyCode);
            output.putInt(this.modifiers);
            output.putFloat(this.x);
            output.putFloat(this.y);
            output.putFloat(this.width);
            output.putFloat(this.height);
            output.putInt(this.sizeIndex);
        }
    }

    public final void readFrom(ByteBuffer input) {
        if (null != input) {
            this.type = input.getInt();
            this.keyCode = input.getChar();
            this.modifiers = input.getInt();
            this.x = input.getFloat();
            this.y = input.getFloat();
            this.width = input.getFloat();
            this.height = input.getFloat();
            this.sizeIndex = input.getInt();
        }
    }
}
