/*
 * Opens the soft keyboard for the owner's input field.
 */
package com.ralbera.AVStreamer.keyboard;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardListener implements View.OnClickListener {

    final KeyboardSettingView owner;

    ShowKeyboardListener(KeyboardSettingView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Log.e(KeyboardSettingView.TAG, "Add!");
        // The field is focused first so the input method attaches to it. SHOW_FORCED keeps the
        // keyboard open until it is explicitly hidden.
        owner.inputField.requestFocus();
        InputMethodManager imm = (InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(owner.inputField, InputMethodManager.SHOW_FORCED);
    }
}
