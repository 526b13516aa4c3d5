/*
 * Static conversions from Android key codes. keyCodeToLowerChar handles only digits and letters.
 * keyCodeToChar covers digits, letters, the numpad, function keys, modifiers, punctuation and
 * navigation keys, and logs and returns 0 for anything else.
 */
package com.ralbera.AVStreamer.keyboard;

import android.util.Log;
import android.view.KeyEvent;

public final class KeyCodeMapper {

    /**
     * Handles digits and letters only; for example, KEYCODE_C gives 'c'. Any other code gives 0.
     */
    public static char keyCodeToLowerChar(int keyCode) {
        if (KeyEvent.KEYCODE_0 <= keyCode && keyCode <= KeyEvent.KEYCODE_9) {// num
            return (char) (keyCode - KeyEvent.KEYCODE_0 + '0');
        } else if (KeyEvent.KEYCODE_A <= keyCode && keyCode <= KeyEvent.KEYCODE_Z) {
            return (char) (keyCode - KeyEvent.KEYCODE_A + 'a');
        }
        return 0; // not defined
    }

    // Maps an Android key code to a Windows virtual key code.
    public static char keyCodeToChar(int keyCode) {
        // Every branch below overwrites this initial value.
        char chKeyCode = 0x1B;
        if (KeyEvent.KEYCODE_0 <= keyCode && keyCode <= KeyEvent.KEYCODE_9) {// num
            chKeyCode = (char) (keyCode - KeyEvent.KEYCODE_0 + '0');
        } else if (KeyEvent.KEYCODE_A <= keyCode && keyCode <= KeyEvent.KEYCODE_Z) {
            // Letters map to upper case because the virtual key codes for letters equal their
            // capital ASCII codes.
            chKeyCode = (char) (keyCode - KeyEvent.KEYCODE_A + 'A');
        } else if (KeyEvent.KEYCODE_NUMPAD_0 <= keyCode && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) { // NumPad 0-9
            // Relies on contiguous Android codes; for example, KEYCODE_NUMPAD_3 gives 0x63.
            chKeyCode = (char) (keyCode - KeyEvent.KEYCODE_NUMPAD_0 + 0x60);
        } else if (KeyEvent.KEYCODE_F1 <= keyCode && keyCode <= KeyEvent.KEYCODE_F12) { // F1-F12
            // Contiguous in the same way; for example, KEYCODE_F5 gives 0x74.
            chKeyCode = (char) (keyCode - KeyEvent.KEYCODE_F1 + 0x70);
        } else if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
            chKeyCode = 0xA0;
        } else if (keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
            chKeyCode = 0xA1;
        } else if (keyCode == KeyEvent.KEYCODE_ALT_LEFT) {
            chKeyCode = 0xA4;
        } else if (keyCode == KeyEvent.KEYCODE_ALT_RIGHT) {
            chKeyCode = 0xA5;
        } else if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT) {
            chKeyCode = 0xA2;
        } else if (keyCode == KeyEvent.KEYCODE_CTRL_RIGHT) {
            chKeyCode = 0xA3;
        } else if (keyCode == KeyEvent.KEYCODE_GRAVE) {
            chKeyCode = 0xC0;
        } else if (keyCode == KeyEvent.KEYCODE_TAB) {
            chKeyCode = '\t';
        } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
            chKeyCode = 0x1B;
        } else if (keyCode == KeyEvent.KEYCODE_META_LEFT) {
            // These characters stand for their numeric value: '[' is 0x5B and '\\' is 0x5C, the
            // left and right Windows keys.
            chKeyCode = '[';
        } else if (keyCode == KeyEvent.KEYCODE_META_RIGHT) {
            chKeyCode = '\\';
        } else if (keyCode == KeyEvent.KEYCODE_SPACE) {
            chKeyCode = ' ';
        } else if (keyCode == KeyEvent.KEYCODE_SEMICOLON) {
            chKeyCode = 0XBA;
        } else if (keyCode == KeyEvent.KEYCODE_EQUALS) {
            chKeyCode = 0XBB;
        } else if (keyCode == KeyEvent.KEYCODE_COMMA) {
            chKeyCode = 0XBC;
        } else if (keyCode == KeyEvent.KEYCODE_MINUS) {
            chKeyCode = 0XBD;
        } else if (keyCode == KeyEvent.KEYCODE_PERIOD) {
            chKeyCode = 0XBE;
        } else if (keyCode == KeyEvent.KEYCODE_SLASH) {
            chKeyCode = 0XBF;
        } else if (keyCode == KeyEvent.KEYCODE_LEFT_BRACKET) {
            chKeyCode = 0XDB;
        } else if (keyCode == KeyEvent.KEYCODE_BACKSLASH) {
            chKeyCode = 0XDC;
        } else if (keyCode == KeyEvent.KEYCODE_RIGHT_BRACKET) {
            chKeyCode = 0XDD;
        } else if (keyCode == KeyEvent.KEYCODE_APOSTROPHE) {
            chKeyCode = 0XDE;
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            chKeyCode = 0X08;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // The arrow keys work the same way: '&' is 0x26 for up, '(' is 0x28 for down, '%' is
            // 0x25 for left and '\'' is 0x27 for right.
            chKeyCode = '&';
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            chKeyCode = '(';
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            chKeyCode = '%';
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            chKeyCode = '\'';
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            chKeyCode = '\r';
        } else if (keyCode == KeyEvent.KEYCODE_KANA) {
            chKeyCode = 0X15;
        } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
            chKeyCode = 0x1B;
        } else if (keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
            // Forward delete maps to '.', which is 0x2E. Insert below maps to '-', which is 0x2D.
            chKeyCode = '.';
        } else if (keyCode == KeyEvent.KEYCODE_CAPS_LOCK) {
            chKeyCode = 0X14;
        } else if (keyCode == KeyEvent.KEYCODE_INSERT) {
            chKeyCode = '-';
        } else {
            // Unmapped codes are logged and return 0, the same not-defined value that
            // keyCodeToLowerChar returns.
            Log.e("VK", "not found keyCode:" + keyCode);
            chKeyCode = 0;
        }

        return chKeyCode;
    }
}
