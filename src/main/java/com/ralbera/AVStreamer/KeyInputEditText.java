/*
 * EditText used as a raw source of key input. It hands the input method a KeyInputConnection that
 * reports each single character to a CharInputListener, and it consumes editor actions through
 * KeyInputEditorActionListener.
 */
package com.ralbera.AVStreamer;

import android.content.Context;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class KeyInputEditText extends EditText
{

    public KeyInputEditText(Context context)
    {
        super(context);
        // Stays null until setCharListener is called; the connection checks for null before it
        // forwards a character.
        charListener = null;
        setOnEditorActionListener(new KeyInputEditorActionListener(this));
    }

    public final void setCharListener(CharInputListener listener)
    {
        charListener = listener;
    }

    public InputConnection onCreateInputConnection(EditorInfo outAttrs)
    {
        // No suggestions and no extract UI, so the keyboard sends plain keys and never opens its
        // fullscreen editing view.
        outAttrs.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        // A new connection is created each time the input method asks for one.
        return new KeyInputConnection(this, this);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The key overrides only log, then run EditText's own handling, so key behaviour is
        // unchanged.
        Log.e(TAG, "onKeyDown");
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
        Log.e(TAG, "onKeyPreIme");
        return super.onKeyPreIme(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        Log.e(TAG, "onKeyUp");
        return super.onKeyUp(keyCode, event);
    }

    static final String TAG = KeyInputEditText.class.getSimpleName();
    CharInputListener charListener;

}
