/*
 * Toggles the More popup over the settings base. The popup is created once with the keyboard name
 * and current alpha. Each later tap hides it if shown, or refreshes the alpha and shows it
 * anchored to the tapped view.
 */
package com.ralbera.AVStreamer.keyboard;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

final class MoreClickListener implements View.OnClickListener {

    final KeyboardSettingView owner;

    MoreClickListener(KeyboardSettingView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Log.e(KeyboardSettingView.TAG, "More!");
        if (owner.popup == null) {
            // Created lazily and stored on the owner, so later taps reuse the same popup.
            owner.popup = new MorePopup(this, owner.context);
            owner.popup.setKeyValues(owner.keyboardName, owner.keyboardLayout.getAlpha());
        }

        if (owner.popup.isShown()) {
            owner.popup.hide();
        } else {
            owner.popup.setKeyValues(null, owner.keyboardLayout.getAlpha());
            owner.popup.show((ViewGroup) owner.settingBase, v);
        }
    }
}
