/*
 * One demuxed frame: timing and position numbers from the native JSON, plus the frame bytes. Gson
 * fills the six int fields by name through the no-arg constructor, and getNextFrame then attaches
 * the byte array.
 */
package com.evsalor.baseutil.mediacodec;

import java.nio.ByteBuffer;

public class PhoenixFrameBuffer {

    public PhoenixFrameBuffer(int frameSize) {
        this.buffer = new byte[frameSize];
    }

    /**
     * ByteBuffer.wrap(...).array() returns the very array passed in, so this stores the caller's
     * array, not a copy; getBuffer and setBuffer behave the same way.
     */
    public PhoenixFrameBuffer(byte[] buffer) {
        this.buffer = ByteBuffer.wrap(buffer).array();
    }

    public PhoenixFrameBuffer() {

    }

    public PhoenixFrameBuffer(int pts, int index, int slice, int flags, int frame_size, int is_audio) {
        this.pts = pts;
        this.index = index;
        this.slice = slice;
        this.flags = flags;
        this.frame_size = frame_size;
        this.isAudio = is_audio;
    }

    private int pts;
    private int index;
    private int slice;
    private int flags;
    private int frame_size;
    private int isAudio;
    private byte[] buffer;

    public int getPts() {
        return pts;
    }

    public void setPts(int pts) {
        this.pts = pts;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSlice() {
        return slice;
    }

    public void setSlice(int slice) {
        this.slice = slice;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getFrame_size() {
        return frame_size;
    }

    public void setFrame_size(int frame_size) {
        this.frame_size = frame_size;
    }

    public int getIsAudio() {
        return isAudio;
    }

    public void setIsAudio(int isAudio) {
        this.isAudio = isAudio;
    }

    /**
     * Throws NullPointerException for a frame built without a buffer, because wrap rejects null.
     */
    public byte[] getBuffer() {
        return ByteBuffer.wrap(this.buffer).array();
    }

    public void setBuffer(byte[] buffer) {
        this.buffer = ByteBuffer.wrap(buffer).array();
    }

    @Override
    public String toString() {
        // buffer prints as the array's type and identity hash, not its bytes.
        return "PhoenixFrameBuffer{" +
                "pts=" + pts +
                ", index=" + index +
                ", slice=" + slice +
                ", flags=" + flags +
                ", frame_size=" + frame_size +
                ", isAudio=" + isAudio +
                ", buffer=" + buffer +
                '}';
    }
}
