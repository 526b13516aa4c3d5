/*
 * Saves a checkbox's state as the UseHUBServer boolean in the default shared preferences every
 * time the state changes.
 */
package com.ralbera.AVStreamer;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

final class HubServerCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{
    HubServerCheckListener(LoginActivity activity)
    {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putBoolean("UseHUBServer", isChecked);
        // commit() writes to storage before it returns, so the value is already saved when this
        // callback ends.
        editor.commit();
    }

    final LoginActivity activity;
}
