/*
 * Holds the metadata of one file on a device: handle, names, size, dates, dimensions, frame rate
 * and flags. Its constructors fill growing subsets of fields; whatever a constructor does not take
 * keeps Java's default of 0, null or false, so readers must expect those values. Identity rests on
 * fileHandle alone: equals and hashCode ignore every other field, so two objects with the same
 * handle but different names count as one in sets, maps and list lookups. After construction only
 * the favorite flag can change.
 */
package com.pelnotix.libmediacomponent.engine.streaming.type;

public class DeviceFile {
    /**
     * The only field compared by equals and used by hashCode.
     */
    private int fileHandle;
    private String fileName;
    private String guid;
    private String filePath;
    private long fileSize;
    private double frameRate;
    private String fileDate;
    private String fileTime;
    private int fileType;
    private int fileProtection;
    private int fileWidth;
    private int fileHeight;
    private int fileMotion;
    private boolean fileFavorite;
    private int fileDuration;
    private boolean containsAudio;
    private int thumbSize;

    /**
     * Enough to match an existing entry through equals, since the handle is the only field
     * compared.
     */
    public DeviceFile(int fileHandle) {
        this.fileHandle = fileHandle;
    }

    public DeviceFile(int fileHandle, int fileType, String fileName, long fileSize) {
        this.fileHandle = fileHandle;
        this.fileType = fileType;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    public DeviceFile(int fileHandle, int fileType, String filePath, String fileName, long fileSize) {
        this.fileHandle = fileHandle;
        this.fileType = fileType;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    public DeviceFile(int fileHandle, int fileType, String filePath, String fileName, long fileSize, String fileDate) {
        this.fileHandle = fileHandle;
        this.fileType = fileType;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileDate = fileDate;
    }


    public DeviceFile(int fileHandle, int fileType, String filePath, String fileName, long fileSize, String fileDate, double frameRate, int fileWidth, int fileHeight) {
        this.fileHandle = fileHandle;
        this.fileType = fileType;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileDate = fileDate;
        this.frameRate = frameRate;
        this.fileWidth = fileWidth;
        this.fileHeight = fileHeight;
    }

    public DeviceFile(int fileHandle, int fileType, String filePath, String fileName, long fileSize, String fileDate, double frameRate, int fileWidth, int fileHeight, int fileProtection, int fileDuration) {
        this.fileHandle = fileHandle;
        this.fileType = fileType;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileDate = fileDate;
        this.frameRate = frameRate;
        this.fileWidth = fileWidth;
        this.fileHeight = fileHeight;
        this.fileProtection = fileProtection;
        this.fileDuration = fileDuration;
    }

    /**
     * The only constructor that sets guid, fileTime, motion, favorite, audio and thumbSize;
     * fileProtection is not among its parameters and stays 0. filePath, fileName and guid are
     * adjacent Strings, so swapped arguments compile without error; isFavorite is stored in
     * fileFavorite and isVideoHasAudio in containsAudio.
     */
    public DeviceFile(int fileHandle, int fileType, String filePath, String fileName, String guid, long fileSize, String fileDate, String fileTime, double frameRate, int fileWidth, int fileHeight, int fileMotion, boolean isFavorite, int fileDuration, boolean isVideoHasAudio, int thumbSize) {
        this.fileHandle = fileHandle;
        this.fileType = fileType;
        this.filePath = filePath;
        this.fileName = fileName;
        this.guid = guid;
        this.fileSize = fileSize;
        this.fileDate = fileDate;
        this.fileTime = fileTime;
        this.frameRate = frameRate;
        this.fileWidth = fileWidth;
        this.fileHeight = fileHeight;
        this.fileMotion = fileMotion;
        this.fileFavorite = isFavorite;
        this.fileDuration = fileDuration;
        this.containsAudio = isVideoHasAudio;
        this.thumbSize = thumbSize;
    }

    public int getFileProtection() {
        return fileProtection;
    }

    public int getFileHandle() {
        return fileHandle;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileDate() {
        return fileDate;
    }

    public String getFileTime() {
        return fileTime;
    }

    public int getFileType() {
        return fileType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public double getFrameRate() {
        return frameRate;
    }

    public int getFileWidth() {
        return fileWidth;
    }

    public int getFileHeight() {
        return fileHeight;
    }

    public int getFileMotion() {
        return fileMotion;
    }

    public boolean getFileFavorite() {
        return fileFavorite;
    }

    /**
     * The only mutator; it changes neither equality nor the hash, so an instance already in a hash
     * set stays findable.
     */
    public void setFileFavorite(boolean fileFavorite) {
        this.fileFavorite = fileFavorite;
    }

    public int getFileDuration() {
        return fileDuration;
    }

    public boolean containsAudio() {
        return containsAudio;
    }

    public String getGuid() {
        return guid;
    }

    public int getThumbSize() {
        return thumbSize;
    }


    @Override
    public boolean equals(Object obj) {
        // The null check must come before getClass, which would throw on null.
        if (null == obj) return false;
        // Requires an exact class match, so a subclass instance never equals a plain DeviceFile
        // even with the same handle.
        if (this.getClass() != obj.getClass()) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        DeviceFile file = (DeviceFile) obj;
        return file.getFileHandle() == this.getFileHandle();

    }

    @Override
    public int hashCode() {
        // Integer's hash is the int itself, so handle 42 hashes to 42; equal handles give equal
        // hashes, in step with equals.
        return Integer.valueOf(fileHandle).hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Lists only handle, path, name, date, type, size, dimensions and frame rate; guid, time,
        // protection, motion, favorite, duration, audio and thumbnail size are left out. Unset
        // strings print as null, e.g. "fileHandle: 42, filePath: null".
        builder.append("fileHandle").append(": ").append(fileHandle)
                .append(", ").append("filePath").append(": ").append(filePath)
                .append(", ").append("fileName").append(": ").append(fileName)
                .append(", ").append("fileDate").append(": ").append(fileDate)
                .append(", ").append("fileType").append(": ").append(fileType)
                .append(", ").append("fileSize").append(": ").append(fileSize)
                .append(", ").append("fileWidth").append(": ").append(fileWidth)
                .append(", ").append("fileHeight").append(": ").append(fileHeight)
                .append(", ").append("frameRate").append(": ").append(frameRate);
        return builder.toString();
    }
}
