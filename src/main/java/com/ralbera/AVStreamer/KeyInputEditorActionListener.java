/*
 * Consumes every editor action on a KeyInputEditText and logs it.
 */
package com.ralbera.AVStreamer;

import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

final class KeyInputEditorActionListener
    implements android.widget.TextView.OnEditorActionListener
{
    KeyInputEditorActionListener(KeyInputEditText editText)
    {
        this.editText = editText;
    }

    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        Log.e(KeyInputEditText.TAG, "onEditorAction");
        // Returning true marks the action as handled, so TextView's default action does not run.
        return true;
    }

    final KeyInputEditText editText;
}
