/*
 * Mutable record of one entry in a remote file listing: name, directory flag, playback position
 * and duration, size, a selection flag and an optional folder path and index. Name, directory,
 * duration and size are fixed at construction. Position only accepts values below duration, while
 * the checked flag and folder data can be replaced freely. Callers that need the folder must call
 * setFolder first, since until then the path is null and the index 0.
 */
package com.ralbera.AVStreamer.info;

public final class FileInfo {

    public final String getName() {
        return name;
    }

    /**
     * folderPath stays null until setFolder is called. After that it is never null.
     */
    public FileInfo(String name, boolean directory, float position, float duration, long size) {
        folderPath = null;
        // Zero is only a placeholder until setFolder supplies the real index.
        folderIndex = 0;
        this.name = name;
        this.directory = directory;
        this.position = position;
        this.duration = duration;
        this.size = size;
        // Every entry starts unchecked.
        checked = false;
    }

    /**
     * Positions at or above duration are dropped, not clamped. With duration 100, setPosition(100)
     * leaves the old position in place.
     */
    public final void setPosition(int position) {
        // Only the upper bound is checked, so negative positions are accepted. The int argument is
        // compared against the float duration.
        if (position < duration)
            this.position = position;
    }

    public final void setFolder(String path, int index) {
        // A null string is stored as "".
        folderPath = path != null ? path : "";
        folderIndex = index;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final boolean isDirectory() {
        return directory;
    }

    public final float getPosition() {
        return position;
    }

    public final float getDuration() {
        return duration;
    }

    public final long getSize() {
        return size;
    }

    public final boolean isChecked() {
        return checked;
    }

    public final String getFolderPath() {
        return folderPath;
    }

    public final int getFolderIndex() {
        return folderIndex;
    }

    private String name;

    private boolean directory;

    private float position;

    private float duration;

    private long size;

    private boolean checked;

    private String folderPath;

    private int folderIndex;
}
