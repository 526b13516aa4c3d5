/*
 * Turns keys and text typed into this field into calls on StreamerService's static key methods.
 * Hardware keys are caught in onKeyPreIme, which keeps a list of held keys and four modifier flags
 * and sends keyDown and keyUp with a modifier bitmask. Text from the IME arrives in onTextChanged,
 * which compares the new length with lastLength to send characters, backspaces or composition
 * updates. The handlingKey flag joins the two paths: between a pre-IME down and up, text changes
 * only record their length. Whoever empties the field must set lastLength to 0 first, or the drop
 * in length is sent as backspaces.
 */
package com.ralbera.AVStreamer;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;

import com.ralbera.AVStreamer.keyboard.KeyCodeMapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * EditText that forwards hardware keys to StreamerService before the IME sees them. It also turns
 * IME text changes into characters, backspaces and composition updates.
 */
public class KeyForwardingEditText extends EditText {
    private static final String TAG = KeyForwardingEditText.class.getSimpleName();

    /**
     * Kept only for the Back check in onKeyPreIme, which compares its class with ScreenActivity
     * and casts it.
     */
    private Context context;
    /**
     * Set by a pre-IME down of either the left or right key and cleared by its up; each flag adds
     * one bit to the state sent with a key.
     */
    private boolean ctrlHeld;
    private boolean shiftHeld;
    private boolean altHeld;
    private boolean metaHeld;
    /**
     * Set by a DEL key-down and cleared by every pre-IME event and text change. onKeyUp sends a
     * backspace only if it is still set.
     */
    private boolean pendingBackspace;

    /**
     * True from a pre-IME down until the next pre-IME up. While it is set, onTextChanged sends
     * nothing, so a key is not sent twice.
     */
    private boolean handlingKey;

    /**
     * Text length seen at the last change, forwarded or not; starts at 0. ScreenActivity sets it
     * to 0 before it empties the field.
     */
    int lastLength;
    /**
     * Set by a same-length change; the next growing change sends sendKeyEndComposing and clears
     * it. A shrinking change leaves it set.
     */
    private boolean composing;

    /**
     * Held key codes as Integer, each at most once. Used to drop repeated downs and to match each
     * up with its down.
     */
    List pressedKeys;

    public KeyForwardingEditText(Context context) {
        super(context);
        this.context = context;
        this.ctrlHeld = false;
        this.shiftHeld = false;
        this.altHeld = false;
        this.metaHeld = false;
        // Starts empty, so the up of a key pressed before this view received its down finds no
        // match and is sent as a down plus an up.
        pressedKeys = new ArrayList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only DEL is noted here; all other keys go straight to EditText.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            pendingBackspace = true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
        // Only ACTION_DOWN and ACTION_UP are handled; any other action is only logged, yet still
        // clears pendingBackspace below.
        int keyAction = event.getAction();

        if (keyAction == KeyEvent.ACTION_DOWN) {
            // Back is never forwarded. When the context's class is exactly ScreenActivity (not a
            // subclass), Back hides the extended keys instead.
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                // skip keys that are already reported as pressed
                boolean checkDupKey = false;
                // A down for a key already held, such as auto-repeat, is dropped, so the remote
                // sees one down per press.
                for (Object o : pressedKeys) {
                    // The stored Integer is unboxed, so the match is by value, not by object
                    // identity.
                    if ((Integer)o == keyCode) {
                        checkDupKey = true;
                        break;
                    }
                }
                if (!checkDupKey) {
                    // Added before sending, so the later up finds it; modifier keys are listed the
                    // same way as others.
                    pressedKeys.add(new Integer(keyCode));
                    // Left and right share one flag, so releasing either one clears it even while
                    // the other is still held.
                    if ((keyCode == KeyEvent.KEYCODE_CTRL_RIGHT)
                     || (keyCode == KeyEvent.KEYCODE_CTRL_LEFT)) {
                        ctrlHeld = true;
                    }
                    else if ((keyCode == KeyEvent.KEYCODE_ALT_RIGHT)
                          || (keyCode == KeyEvent.KEYCODE_ALT_LEFT)) {
                        altHeld = true;
                    }
                    else if ((keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT)
                          || (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT)) {
                        shiftHeld = true;
                    }
                    else if ((keyCode == KeyEvent.KEYCODE_META_RIGHT)
                          || (keyCode == KeyEvent.KEYCODE_META_LEFT)) {
                            metaHeld = true;
                    }

                    // Modifier bits: ctrl 0x8, shift 0x10, alt 0x20, meta 0x40. They are taken
                    // from the tracked flags and also from the event's meta state; Ctrl+Shift
                    // gives 0x18.
                    int state = 0;
                    if (ctrlHeld) { state |= 0x8; }
                    if (altHeld)  { state |= 0x20; }
                    if (shiftHeld) { state |= 0x10; }
                    if (metaHeld) { state |= 0x40; }
                    // Bits are only ever ORed in, so a modifier reported by either the flags or
                    // the event is sent, and neither source can remove a bit the other set.
                    int metaState = event.getMetaState();
                    // A meta state of 0 skips all four checks, leaving only the bits from the
                    // tracked flags.
                    if (metaState != 0) {
                        if ((metaState & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON)
                            state |= 0x8;
                        if ((metaState & KeyEvent.META_ALT_ON) == KeyEvent.META_ALT_ON)
                            state |= 0x20;
                        if ((metaState & KeyEvent.META_SHIFT_ON) == KeyEvent.META_SHIFT_ON)
                            state |= 0x10;
                        if ((metaState & KeyEvent.META_META_ON) == KeyEvent.META_META_ON)
                            state |= 0x40;
                    }
                    // Logged at warning level for every down that passes the repeat check.
                    Log.w(TAG, "keydown state:" + state + " keyCode:" + keyCode);
                    // Digits and letters are sent as lower-case characters with flag 1; all other
                    // keys go through keyCodeToChar with flag 0.
                    if ((KeyEvent.KEYCODE_0 <= keyCode) && (keyCode <= KeyEvent.KEYCODE_9)) {
                        // KEYCODE_0 to KEYCODE_9 and KEYCODE_A to KEYCODE_Z are contiguous in
                        // KeyEvent, so two comparisons cover each range.
                        StreamerService.keyDown(KeyCodeMapper.keyCodeToLowerChar(keyCode), 1, state);
                    }
                    else if ((KeyEvent.KEYCODE_A <= keyCode) && (keyCode <= KeyEvent.KEYCODE_Z)) {
                        StreamerService.keyDown(KeyCodeMapper.keyCodeToLowerChar(keyCode), 1, state);
                    }
                    else {
                        // Modifiers, arrows, Enter and every other key land here; the character
                        // each becomes is decided by keyCodeToChar.
                        StreamerService.keyDown(KeyCodeMapper.keyCodeToChar(keyCode), 0, state);
                    }
                }
            }
            else if (context.getClass().equals(ScreenActivity.class)) {
                ((ScreenActivity)context).hideExtendKeys();
            }
            // Set even for Back and for dropped repeats.
            handlingKey = true;
        }
        else if (keyAction == KeyEvent.ACTION_UP) {
            // A Back up sends nothing and leaves pressedKeys alone, like the Back down.
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                // Computed before the released modifier's flag is cleared, so releasing Ctrl still
                // reports 0x8 on its own up.
                int state = 0;
                // Same computation as on the down; it is repeated because the flags and meta state
                // may have changed between the two events.
                if (ctrlHeld) { state |= 0x8; }
                if (altHeld)  { state |= 0x20; }
                if (shiftHeld) { state |= 0x10; }
                if (metaHeld) { state |= 0x40; }
                int metaState = event.getMetaState();
                if (metaState != 0) {
                    if ((metaState & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON)
                        state |= 0x8;
                    if ((metaState & KeyEvent.META_ALT_ON) == KeyEvent.META_ALT_ON)
                        state |= 0x20;
                    if ((metaState & KeyEvent.META_SHIFT_ON) == KeyEvent.META_SHIFT_ON)
                        state |= 0x10;
                    if ((metaState & KeyEvent.META_META_ON) == KeyEvent.META_META_ON)
                        state |= 0x40;
                }

                Log.w(TAG, "keyup state:" + state + " keyCode:" + keyCode);
                // Breaking right after remove avoids a ConcurrentModificationException from this
                // iterator. The list never holds duplicates, so one removal is enough.
                boolean found = false;
                Iterator i = pressedKeys.iterator();
                while (i.hasNext()) {
                    Integer current = (Integer)i.next();
                    if (current.intValue() == keyCode) {
                        pressedKeys.remove(current);
                        found = true;
                        break;
                    }
                }

                // check keyup if the key exist in Pressed key list
                if (found) {
                    // Same mapping and flag as the down branch, so a key's up carries the same
                    // character as its down.
                    if ((KeyEvent.KEYCODE_0 <= keyCode) && (keyCode <= KeyEvent.KEYCODE_9)) {
                        StreamerService.keyUp(KeyCodeMapper.keyCodeToLowerChar(keyCode), 1, state);
                    }
                    else if ((KeyEvent.KEYCODE_A <= keyCode) && (keyCode <= KeyEvent.KEYCODE_Z)) {
                        StreamerService.keyUp(KeyCodeMapper.keyCodeToLowerChar(keyCode), 1, state);
                    }
                    else {
                        StreamerService.keyUp(KeyCodeMapper.keyCodeToChar(keyCode), 0, state);
                    }
                }
                else {
                    // no matching key down was seen, so send both down and up
                    if ((KeyEvent.KEYCODE_0 <= keyCode) && (keyCode <= KeyEvent.KEYCODE_9)) {
                        // keydown
                        StreamerService.keyDown(KeyCodeMapper.keyCodeToLowerChar(keyCode), 1, state);
                        // keyup
                        StreamerService.keyUp(KeyCodeMapper.keyCodeToLowerChar(keyCode), 1, state);
                    }
                    else if ((KeyEvent.KEYCODE_A <= keyCode) && (keyCode <= KeyEvent.KEYCODE_Z)) {
                        // keydown
                        StreamerService.keyDown(KeyCodeMapper.keyCodeToLowerChar(keyCode), 1, state);
                        // keyup
                        StreamerService.keyUp(KeyCodeMapper.keyCodeToLowerChar(keyCode), 1, state);
                    }
                    else {
                        // keydown
                        StreamerService.keyDown(KeyCodeMapper.keyCodeToChar(keyCode), 0, state);
                        // keyup
                        StreamerService.keyUp(KeyCodeMapper.keyCodeToChar(keyCode), 0, state);
                    }
                }

                // Modifier flags are cleared only after the up has been sent.
                if  ((keyCode == KeyEvent.KEYCODE_CTRL_RIGHT)
                  || (keyCode == KeyEvent.KEYCODE_CTRL_LEFT)) {
                      // From here on other keys lose 0x8, unless the event's meta state still
                      // reports Ctrl.
                      ctrlHeld = false;
                  }
                  else if ((keyCode == KeyEvent.KEYCODE_ALT_RIGHT)
                        || (keyCode == KeyEvent.KEYCODE_ALT_LEFT)) {
                          altHeld = false;
                      }
                      else if ((keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT)
                            || (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT)) {
                            shiftHeld = false;
                        }
                        else if ((keyCode == KeyEvent.KEYCODE_META_RIGHT)
                                || (keyCode == KeyEvent.KEYCODE_META_LEFT)) {
                              metaHeld = false;
                          }

            }
            // Cleared on any up, even while other keys are still held.
            handlingKey = false;
        }
        else {
            // handlingKey and pressedKeys are left unchanged for such events.
            Log.e(TAG, "other key action:" + keyAction);
        }

        // A DEL that went through this method is not sent a second time from onKeyUp.
        pendingBackspace = false;
        // super still runs for every event, including forwarded ones, so the IME and EditText also
        // see each key and may change the text as well.
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Checks handlingKey too, so a DEL up arriving while a pre-IME down is still open sends
     * nothing.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Fires only for a DEL whose key-down set the flag and that no pre-IME event or text
        // change has cleared since.
        if (keyCode == KeyEvent.KEYCODE_DEL &&
            pendingBackspace && !handlingKey) {

            // The backspace is sent as an extended key with companion 0, unlike onTextChanged,
            // which pairs it with the new last character.
            StreamerService.sendKeyExtend('\b', (char)0);
            pendingBackspace = false;
        }

        return super.onKeyUp(keyCode, event);
    }



    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int count) {
        super.onTextChanged(text, start, before, count);

        // key events are already sent from onKeyPreIme(); only the length is taken
        if (handlingKey) {
            // Recording the length keeps a key's own text from being sent again: typing 'a' by key
            // sets lastLength to 1, and a later IME change only counts from there.
            lastLength = text.length();
            return;
        }

        // Compute whether text was added or removed
        int newLen = text.length();
        // Text got shorter: send one backspace per removed character along with the new last
        // character, or 0 when the text is now empty.
        if (newLen < lastLength) {
            // With lastLength 5 and text "abc", i runs 3 and 4, sending two backspaces each paired
            // with 'c'; emptying the field pairs each with 0.
            for (int i = newLen; i < lastLength; i++)
                StreamerService.sendKeyExtend('\b', newLen == 0 ? 0 : text.charAt(newLen - 1));
        }
        else if (newLen == lastLength && newLen > 0) {
            // Same non-empty length is treated as an in-place composition update. The last and
            // second-to-last characters are sent, with 0 when there is only one.
            StreamerService.sendKeyComposing(text.charAt(newLen - 1), newLen > 1 ? text.charAt(newLen - 2) : 0);
            composing = true;
        }
        else {
            // The first growth after composing ends the composition with the last character,
            // instead of sending the new characters one by one.
            if (composing && newLen > 0) {
                StreamerService.sendKeyEndComposing(text.charAt(newLen - 1), newLen > 1 ? text.charAt(newLen - 2) : 0);
                composing = false;
            }
            else {
                // We may get multiple characters as one event, so we need to
                // send each as a separate key down event.
                for (int i = lastLength != -1 ? lastLength : 1; i < text.length(); i++) {
                    // A newline is sent as extended key 0xd. The loop starts at lastLength: with
                    // lastLength 3 and text "abcde", only 'd' and 'e' are sent.
                    if (text.charAt(i) == '\n') {
                        // With lastLength 0 and text "hi\n", 'h' and 'i' go as normal keys and the
                        // newline as extended 0xd; when both lengths are 0 the loop does not run.
                        StreamerService.sendKeyExtend((char)0xd, (char)0);
                    }
                    else {
                        // Every character goes out with companion 0, whatever precedes it.
                        StreamerService.sendKeyNormal(text.charAt(i), (char)0);
                    }
                }
            }
        }

        // Not reached when handlingKey caused the early return, which sets lastLength itself.
        lastLength = newLen;
        // Only changes outside a pre-IME key clear the flag here, since the early return above
        // skips this line.
        pendingBackspace = false;
    }
}
