/*
 * A horizontal, centred row that shows an optional icon and an optional label for one gallery
 * entry. Each child is created on first use and removed when it is set to 0 or null, so a recycled
 * view can switch between icon-only, label-only or both.
 */
package com.ralbera.AVStreamer.keyboard;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class GalleryItemView extends LinearLayout {

    final KeyboardSettingView owner;

    private TextView label;

    private ImageView icon;

    public GalleryItemView(KeyboardSettingView owner, Context context) {
        super(context);
        this.owner = owner;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setPadding(8, 0, 8, 0);
    }

    public final void setIcon(int resId) {
        // A resource id of 0 means no icon. The child is removed and the field cleared, so a later
        // non-zero id creates a fresh ImageView.
        if (resId == 0) {
            if (icon != null) {
                removeView(icon);
            }
            this.icon = null;
        } else {
            if (icon == null) {
                icon = new ImageView(owner.context);
                addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            icon.setImageResource(resId);
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    public final void setLabel(String text) {
        // A null text removes the label; an empty string keeps an empty label.
        if (text == null) {
            if (label != null) {
                removeView(label);
            }
            this.label = null;
        } else {
            if (label == null) {
                label = new TextView(owner.context);
                addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            label.setText(text);
            label.setGravity(Gravity.CENTER);
        }
    }

    /**
     * This has no effect until a label exists, so it must follow setLabel, as it does in
     * GalleryAdapter.
     */
    public final void setLabelColor(int color) {
        if (label != null) {
            label.setTextColor(color);
        }
    }

    @Override
    public final void setSelected(boolean selected) {
        // Passes the selection on to the icon so that its drawable state follows the row's.
        if (icon != null) {
            icon.setSelected(selected);
        }
        super.setSelected(selected);
    }
}
