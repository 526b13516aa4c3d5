package com.ralbera.AVStreamer;

import android.view.View;
import android.view.inputmethod.BaseInputConnection;

/**
 * Input connection that turns one-character IME input into listener calls instead of editable
 * text.
 */
public final class KeyInputConnection extends BaseInputConnection
{

    public KeyInputConnection(KeyInputEditText keyinputedittext, View view)
    {
        super(view, true);
        editText = keyinputedittext;
    }

    public final boolean commitText(CharSequence charsequence, int i)
    {
        // Only text of length 1 is forwarded; empty or longer text is dropped.
        if (charsequence.length() == 1)
        {
            if (editText.charListener != null)
                editText.charListener.onCharInput(charsequence.charAt(0));
        }
        // The superclass is never called, so committed text is not inserted into the field.
        return false;
    }

    public final boolean setComposingText(CharSequence charsequence, int i)
    {
        if (charsequence.length() == 1)
        {
            if (editText.charListener != null)
                editText.charListener.onCharInput(charsequence.charAt(0));
        }
        // Clearing the field keeps composing text from building up between keystrokes.
        editText.setText("");
        return false;
    }

    final KeyInputEditText editText;
}
