/*
 * Carries one frame from a stream provider to its reader: payload bytes, the count of valid bytes,
 * a presentation time, and stream statistics set together through setFrameDebugInfo. The payload
 * array is never copied, because ByteBuffer.wrap(array).array() returns that same array, so
 * setBuffer, getBuffer and the byte[] constructor all alias the caller's array; RgbaDecoderThread
 * depends on this to decode straight into its bitmap source.
 */
package com.pelnotix.libmediacomponent.engine.streaming.type;

import java.nio.ByteBuffer;

public class FrameBuffer {
    private int debug, rssi, netload, vresend, aresend;
    private double fps;
    private int bitrate, originalFPS, speakerOn;
    private boolean isIFrame;
    private int frameSize;
    private byte[] buffer;
    private double presentationTime;

    /**
     * Always returns true; all ten values are overwritten on every call.
     */
    public boolean setFrameDebugInfo(int dbg, int r, int net, int vres, int ares,
                                     double fpsFrt, int rate, int oFPS, int speaker,
                                     boolean isIFrame) {
        debug = dbg;
        rssi = r;
        netload = net;
        vresend = vres;
        aresend = ares;
        fps = fpsFrt;
        bitrate = rate;
        originalFPS = oFPS;
        speakerOn = speaker;
        this.isIFrame = isIFrame;
        return true;
    }

    public int getDebug() {
        return debug;
    }

    public int getRssi() {
        return rssi;
    }

    public int getNetload() {
        return netload;
    }

    public int getVresend() {
        return vresend;
    }

    public int getAresend() {
        return aresend;
    }

    public double getFPS() {
        return fps;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getOriginalFPS() {
        return originalFPS;
    }

    public int getSpeakerOn() {
        return speakerOn;
    }

    public boolean getIsIFrame() {
        return isIFrame;
    }


    public byte[] getBuffer() {
        ByteBuffer bb = ByteBuffer.wrap(buffer);
        return bb.array();
    }

    /**
     * Each call returns a fresh wrapper at position 0 whose limit is the whole array, not
     * frameSize, so readers must bound reads with getFrameSize.
     */
    public ByteBuffer getByteBuffer() {
        return ByteBuffer.wrap(buffer);
    }

    public void setBuffer(byte[] buffer) {
        ByteBuffer bb = ByteBuffer.wrap(buffer);
        this.buffer = bb.array();
    }

    public int getFrameSize() {
        return frameSize;
    }

    public void setFrameSize(int frameSize) {
        this.frameSize = frameSize;
    }

    /**
     * Leaves buffer null; getBuffer and getByteBuffer then throw NullPointerException from
     * ByteBuffer.wrap until setBuffer is called.
     */
    public FrameBuffer() {
    }

    public FrameBuffer(int size) {
        buffer = new byte[size];
    }

    public FrameBuffer(byte[] buff) {
        ByteBuffer bb = ByteBuffer.wrap(buff);
        this.buffer = bb.array();
    }

    public double getPresentationTime() {
        return presentationTime;
    }

    public void setPresentationTime(double presentationTime) {
        this.presentationTime = presentationTime;
    }
}
