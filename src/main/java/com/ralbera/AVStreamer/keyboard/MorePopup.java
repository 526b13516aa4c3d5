package com.ralbera.AVStreamer.keyboard;

import android.content.Context;

final class MorePopup extends KeyPopupView {

    final MoreClickListener owner;

    MorePopup(MoreClickListener owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final void onDelete() {
        // Removes the named user keyboard under the app's files directory, then closes the
        // keyboard.
        owner.owner.keyboardLayout.deleteUserKeyboard(owner.owner.context.getFilesDir().getAbsolutePath(), owner.owner.keyboardName);
        owner.owner.onKeyboardClosed();
    }

    @Override
    public final void onAlphaChanged(float alpha) {
        owner.owner.keyboardLayout.setAlpha(alpha);
    }
}
