/*
 * Plain data for one gallery entry. When preset is true, a tap adds a preset; otherwise it adds an
 * extended key.
 */
package com.ralbera.AVStreamer.keyboard;

final class GalleryItem {

    final KeyboardSettingView owner;

    public int id;
    public int iconRes;
    public String text;
    public boolean preset;
    public int backgroundRes;
    public int width;

    GalleryItem(KeyboardSettingView owner) {
        this.owner = owner;
    }
}
