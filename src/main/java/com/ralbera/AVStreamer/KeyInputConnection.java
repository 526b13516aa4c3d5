/*
 * Input connection that passes single characters from the soft keyboard to the owning
 * KeyInputEditText's CharInputListener instead of inserting them as text.
 */
package com.ralbera.AVStreamer;

import android.view.View;
import android.view.inputmethod.BaseInputConnection;

public final class KeyInputConnection extends BaseInputConnection
{

    public KeyInputConnection(KeyInputEditText editText, View view)
    {
        // The true flag makes this a full editor connection for the view.
        super(view, true);
        this.editText = editText;
    }

    public final boolean commitText(CharSequence text, int newCursorPosition)
    {
        // Only one-character commits are forwarded; longer text, such as a pasted word, is
        // dropped.
        if (text.length() == 1)
        {
            if (editText.charListener != null)
                editText.charListener.onCharInput(text.charAt(0));
        }
        return false;
    }

    public final boolean setComposingText(CharSequence text, int newCursorPosition)
    {
        if (text.length() == 1)
        {
            if (editText.charListener != null)
                editText.charListener.onCharInput(text.charAt(0));
        }
        // The field is emptied after each composing update, so composed text never builds up in
        // it.
        editText.setText("");
        return false;
    }

    final KeyInputEditText editText;
}
