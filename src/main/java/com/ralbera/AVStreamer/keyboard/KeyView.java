/*
 * A base on-screen key: a RelativeLayout that stacks a full-size icon, a centred label and a small
 * modifier label, plus key code, character and modifier bits that callers fill in. Its background
 * switches between normal, pressed and selected drawables. The stored alpha is applied again after
 * each switch so that the new background keeps the chosen transparency.
 */
package com.ralbera.AVStreamer.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbera.AVStreamer.R;

public class KeyView extends RelativeLayout {

    private static final String TAG = KeyView.class.getSimpleName();

    private ImageView icon;
    private TextView label;
    private TextView modifierLabel;

    /**
     * Alpha in 0..255, kept so that it can be applied to each newly set background.
     */
    private int alpha = 0xff;
    private int pressedBackground;
    private int normalBackground;
    /**
     * Pointer id of the touch holding this key. It is only stored here and read back through
     * getPointerId.
     */
    private int pointerId = 0;

    public int keyCode;
    public char character;
    public int modifiers;

    public KeyView(Context context) {
        super(context);

        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(icon, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(15);
        label.setTextColor(Color.rgb(0, 83, 145));
        addView(label, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        modifierLabel = new TextView(context);
        modifierLabel.setTextColor(Color.rgb(155, 25, 15));
        modifierLabel.setTextSize(8);
        addView(modifierLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setBackgroundResource(R.drawable.key_bg_click);
        normalBackground = R.drawable.key_bg_click;
        pressedBackground = R.drawable.key_bg_red;
    }

    @Override
    public void setAlpha(float alpha) {
        // The argument is 0..1; for example, 0.5 gives 127. The View implementation is not called,
        // so only the background and icon drawables fade while the labels stay opaque.
        this.alpha = (int) (0xff * alpha);
        applyAlpha(this.alpha);
        Drawable d = icon.getDrawable();
        if (d != null) {
            d.setAlpha(this.alpha);
            icon.setImageDrawable(d);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        icon.setSelected(selected);
        super.setSelected(selected);
    }

    // Applies the alpha to the background drawable.
    private void applyAlpha(int alpha) {
        Drawable bg = getBackground();
        if (bg != null) {
            bg.setAlpha(alpha);
            setBackgroundDrawable(bg);
        }
    }

    /**
     * With 0, selection leaves the background alone, and releasing a press removes the background.
     */
    public final void clearNormalBackground() {
        this.normalBackground = 0;
    }

    /**
     * Modifier bits: 0x02 makes the label blue, and 0x08, 0x20, 0x10 and 0x40 add Ctrl, Alt, Shift
     * and Win. For example, 0x18 shows " Ctrl Shift".
     */
    public final void setModifiers(int modifiers) {
        this.modifiers = modifiers;
        if ((modifiers & 0x02) == 0x02) {
            label.setTextColor(Color.BLUE);
        }

        boolean modified = false;
        StringBuilder sb = new StringBuilder();
        if ((this.modifiers & 0x08) == 0x08) {
            sb.append(" Ctrl");
            modified = true;
        }
        if ((this.modifiers & 0x20) == 0x20) {
            sb.append(" Alt");
            modified = true;
        }
        if ((this.modifiers & 0x10) == 0x10) {
            sb.append(" Shift");
            modified = true;
        }
        if ((this.modifiers & 0x40) == 0x40) {
            sb.append(" Win");
            modified = true;
        }
        // If none of the four bits is set, the modifier label keeps whatever text it already had.
        if (modified) {
            modifierLabel.setText(sb.toString());
        }
    }

    /**
     * The select drawable is swapped in only for keys that still have a normal background.
     */
    public final void setSelectedState(boolean selected) {
        if (selected) {
            if (this.normalBackground != 0) {
                setBackgroundResource(R.drawable.key_bg_select);
            }
        } else {
            if (this.normalBackground != 0) {
                setBackgroundResource(this.normalBackground);
            }
        }
        applyAlpha(this.alpha);
    }

    /**
     * A pressed or normal resource of 0 removes the background while in that state.
     */
    public final void setPressedState(boolean pressed) {
        if (pressed) {
            setBackgroundResource(this.pressedBackground);
        } else {
            setBackgroundResource(this.normalBackground);
        }
        applyAlpha(this.alpha);
    }

    public final void setIcon(int resId) {
        icon.setImageResource(resId);
    }

    public final void setLabel(String text) {
        label.setText(text);
    }

    public final String getLabel() {
        return label.getText().toString();
    }

    public final void clearPressedBackground() {
        this.pressedBackground = 0;
    }

    public final void setPointerId(int pointerId) {
        this.pointerId = pointerId;
    }

    public final int getPointerId() {
        return this.pointerId;
    }
}
