package com.ralbera.AVStreamer.keyboard;

import android.app.Activity;
import android.content.Context;

final class MorePopup extends KeyPopupView {

    final MoreClickListener owner;

    MorePopup(MoreClickListener owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final void onDelete() {
        // Removes the named user keyboard under the app's files directory, then closes the popup
        // and the keyboard through the host's back, which in a session also shows the desktop again.
        owner.owner.keyboardLayout.deleteUserKeyboard(owner.owner.context.getFilesDir().getAbsolutePath(), owner.owner.keyboardName);
        hide();
        ((Activity) owner.owner.context).onBackPressed();
    }

    @Override
    public final void onAlphaChanged(float alpha) {
        owner.owner.keyboardLayout.setAlpha(alpha);
    }
}
