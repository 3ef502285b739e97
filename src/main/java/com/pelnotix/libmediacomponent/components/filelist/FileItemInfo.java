/*
 * Every field except itemChecked is fixed at construction. Equality and hash use only fileHandle,
 * so lists and sets treat two items with the same handle as one even if their other fields differ,
 * and toggling the check never changes an item's hash.
 */
package com.pelnotix.libmediacomponent.components.filelist;

/**
 * One camera file as the file lists show it. Two items are equal when their file handles are.
 */
public class FileItemInfo {
    /**
     * This is the item's identity, and equals and hashCode read nothing else.
     */
    private final int fileHandle;
    private final String fileName;
    private final int fileType;
    private final int fileWidth;
    private final int fileHeight;
    private final String thumbPath;
    private final long fileSize;
    private final long time;
    /**
     * Only negative values, 0 and 1 are documented, and other values are stored unchecked.
     */
    private final int triggerType;
    private final int fileDuration;
    /**
     * Holds the selection state, which is false until setItemChecked is called.
     */
    private boolean itemChecked;

    /**
     * @param fileType     1 photo, 2 video
     * @param time         milliseconds since the epoch
     * @param triggerType  below 0 none, 0 PIR, 1 ring
     * @param fileDuration milliseconds
     */
    public FileItemInfo(int fileHandle, String fileName, int fileType, int fileWidth, int fileHeight, String thumbPath,
                        long fileSize, long time, int triggerType, int fileDuration) {
        this.fileHandle = fileHandle;
        this.fileName = fileName;
        this.fileType = fileType;
        this.fileWidth = fileWidth;
        this.fileHeight = fileHeight;
        this.thumbPath = thumbPath;
        this.fileSize = fileSize;
        this.time = time;
        this.triggerType = triggerType;
        this.fileDuration = fileDuration;
    }

    public int getFileHandle() {
        return fileHandle;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileType() {
        return fileType;
    }

    public int getFileWidth() {
        return fileWidth;
    }

    public int getFileHeight() {
        return fileHeight;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getTime() {
        return time;
    }

    public int getTriggerType() {
        return triggerType;
    }

    public int getFileDuration() {
        return fileDuration;
    }

    public boolean isItemChecked() {
        return itemChecked;
    }

    public void setItemChecked(boolean itemChecked) {
        this.itemChecked = itemChecked;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) is false without a separate check. A
        // subclass instance with the same handle also counts as equal.
        return o instanceof FileItemInfo && ((FileItemInfo) o).fileHandle == fileHandle;
    }

    @Override
    public int hashCode() {
        // The handle itself is the hash, which is consistent with equals.
        return fileHandle;
    }
}
