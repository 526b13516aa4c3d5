package com.ralbera.AVStreamer.info;

public final class FileInfo {

    public final String getName() {
        return name;
    }

    /**
     * text stays null until setText is called. After that it is never null.
     */
    public FileInfo(String s, boolean flag, float f, float f1, long l) {
        text = null;
        textCursor = 0;
        name = s;
        enabled = flag;
        value = f;
        maxValue = f1;
        timestamp = l;
        dragging = false;
    }

    /**
     * Values at or above maxValue are dropped, not clamped. With max 100, setValue(100) leaves the
     * old value in place.
     */
    public final void setValue(int i) {
        if (i < maxValue)
            value = i;
    }

    public final void setText(String s, int i) {
        // A null string is stored as "".
        text = s != null ? s : "";
        textCursor = i;
    }

    public final void setDragging(boolean flag) {
        dragging = flag;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final float getValue() {
        return value;
    }

    public final float getMaxValue() {
        return maxValue;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final boolean isDragging() {
        return dragging;
    }

    public final String getText() {
        return text;
    }

    public final int getTextCursor() {
        return textCursor;
    }

    private String name;

    private boolean enabled;

    private float value;

    private float maxValue;

    private long timestamp;

    private boolean dragging;

    private String text;

    private int textCursor;
}
