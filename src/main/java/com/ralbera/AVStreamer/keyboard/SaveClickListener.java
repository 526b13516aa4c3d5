/*
 * Handles the save button. It hides the soft keyboard, picks the name to save under, writes the
 * layout, stores that name under "SelectKeyboard" in the default shared preferences, and then
 * leaves the editor through the host activity's back handling. When the name has changed, the
 * layout is saved under the new name and the file under the old name is deleted.
 */
package com.ralbera.AVStreamer.keyboard;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralbera.AVStreamer.RootActivity;
import com.ralbera.AVStreamer.ScreenActivity;

final class SaveClickListener implements android.view.View.OnClickListener {
    public final void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the hidden input field, since that field is what holds the
        // soft keyboard.
        imm.hideSoftInputFromWindow(owner.inputField.getWindowToken(), 0);
        // Without a popup, no rename is picked up here, and dirty and pendingName stay as they
        // were.
        if (owner.popup != null) {
            String popupName = owner.popup.getKeyName();
            Log.e(KeyboardSettingView.TAG, "get popup name:" + popupName);
            if (owner.keyboardName == null) {
                owner.dirty = true;
                owner.pendingName = popupName;
            } else
            if (!owner.keyboardName.equals(popupName)) {
                owner.dirty = true;
                owner.pendingName = popupName;
            }
            Log.e(KeyboardSettingView.TAG, "save new name:" + owner.pendingName);
        }
        // isNewKB is true only when dirty is set and pendingName differs from keyboardName. For
        // example, keyboardName "Keyboard2" with popup name "Games" saves "Games", deletes
        // "Keyboard2" and selects "Games".
        boolean isNewKB = false;
        if (owner.dirty) {
            if (owner.keyboardName == null)
                isNewKB = true;
            else
            if (!owner.keyboardName.equals(owner.pendingName))
                isNewKB = true;
        }
        Log.e(KeyboardSettingView.TAG, "save new:" + isNewKB);
        if (isNewKB) {
            // The layout is saved under the new name before the old file is deleted, so one copy
            // exists on disk at every step.
            owner.keyboardLayout.saveKeyboard(owner.pendingName);
            CustomKeyboardView.deleteUserKeyboard(owner.context.getFilesDir().getAbsolutePath(), owner.keyboardName);
            android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(owner.context).edit();
            editor.putString("SelectKeyboard", owner.pendingName);
            // commit writes the preference synchronously before the screen is closed.
            editor.commit();
        } else {
            owner.keyboardLayout.saveKeyboard(owner.keyboardName);
            android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(owner.context).edit();
            editor.putString("SelectKeyboard", owner.keyboardName);
            editor.commit();
        }
        // The class is compared exactly, so a subclass of either activity matches neither branch,
        // and the editor is not closed.
        if (owner.context.getClass().equals(com.ralbera.AVStreamer.ScreenActivity.class)) {
            ScreenActivity sa = (ScreenActivity)owner.context;
            sa.onBackPressed();
            // The input panel is toggled after the back press has closed the editor.
            sa.toggleInputPanel();
        } else
        if (owner.context.getClass().equals(com.ralbera.AVStreamer.RootActivity.class)) {
            RootActivity ra = (RootActivity)owner.context;
            ra.onBackPressed();
        }
    }

    final KeyboardSettingView owner;

    SaveClickListener(KeyboardSettingView kbSettingView) {
        owner = kbSettingView;
    }
}
