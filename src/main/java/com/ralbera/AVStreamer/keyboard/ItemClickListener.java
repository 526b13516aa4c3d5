package com.ralbera.AVStreamer.keyboard;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {

    final KeyboardSettingView owner;

    ItemClickListener(KeyboardSettingView owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        // The tag is the GalleryItem set in GalleryAdapter.getView; toggle items go to onToggle,
        // others to onClick.
        GalleryItem item = (GalleryItem) view.getTag();
        if (item.toggle) {
            owner.onToggle(item);
        } else {
            owner.onClick(item);
        }
    }
}
