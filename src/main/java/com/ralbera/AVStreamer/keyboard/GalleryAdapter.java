/*
 * Feeds the owner's keys list into a Gallery. Each position maps to a GalleryItem whose
 * background, icon, label and width are applied to a recycled or newly created GalleryItemView.
 */
package com.ralbera.AVStreamer.keyboard;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

final class GalleryAdapter extends BaseAdapter {

    final KeyboardSettingView owner;

    GalleryAdapter(KeyboardSettingView owner) {
        this.owner = owner;
    }

    @Override
    public final int getCount() {
        return owner.keys.size();
    }

    @Override
    public final Object getItem(int position) {
        // The item and its id are just the position. The GalleryItem itself is read in getView and
        // stored as the view's tag.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is cast as a GalleryItemView from an earlier call. When it is null, a new
        // view is built.
        GalleryItemView view = (GalleryItemView) convertView;
        GalleryItem item = (GalleryItem) owner.keys.get(position);

        if (view == null) {
            view = new GalleryItemView(owner, owner.context);
        }
        view.setId(position);
        view.setTag(item);
        view.setBackgroundResource(item.backgroundRes);
        view.setIcon(item.iconRes);
        view.setLabel(item.text);
        view.setLabelColor(Color.rgb(0, 83, 145));
        // The width comes from the item, and the height fills the gallery.
        view.setLayoutParams(new Gallery.LayoutParams(item.width, ViewGroup.LayoutParams.FILL_PARENT));
        return view;
    }
}
