package com.ralbera.AVStreamer.keyboard;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {

    final KeyboardSettingView owner;

    ItemClickListener(KeyboardSettingView owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is the GalleryItem set in GalleryAdapter.getView; preset items add a preset,
        // others an extended key.
        GalleryItem item = (GalleryItem) view.getTag();
        if (item.preset) {
            KeyboardSettingView.addPresetKey(owner, item);
        } else {
            KeyboardSettingView.addExtendedKey(owner, item);
        }
    }
}
