/*
 * Describes a video stream: MIME string, codec, size, rates, duration, maximum input size, GOP,
 * and two codec-specific data blocks each stored with its own valid length. Every field is mutable
 * through setters except frameRate, which only the four-argument constructor sets and which is
 * separate from fps, changed only by setFps. Readers that take sizes at construction, such as
 * RgbaDecoderThread, do not see later setVideoW or setVideoH calls.
 */
package com.pelnotix.libmediacomponent.engine.streaming.type;

import java.nio.ByteBuffer;

public class MVideoFormat {
    private String mineType;
    private int streamType;
    private int codec;
    private int videoW, videoH;
    private int frameRate;
    private int bitrate;
    private int durationUs;
    private int maxInputSize;
    private int fps;
    private int gop;
    private byte[] csd_0, csd_1;
    private int csd_0_size, csd_1_size;

    public MVideoFormat() {
    }

    public MVideoFormat(int codec, int videoW, int videoH, int frameRate) {
        this.codec = codec;
        this.videoW = videoW;
        this.videoH = videoH;
        this.frameRate = frameRate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getStreamType() {
        return streamType;
    }

    public String getMineType() {
        return mineType;
    }

    public void setMineType(String mineType) {
        this.mineType = mineType;
    }

    public int getCodec() {
        return codec;
    }

    public void setCodec(int codec) {
        this.codec = codec;
    }

    public int getVideoW() {
        return videoW;
    }

    public void setVideoW(int videoW) {
        this.videoW = videoW;
    }

    public int getVideoH() {
        return videoH;
    }

    public void setVideoH(int videoH) {
        this.videoH = videoH;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getDurationUs() {
        return durationUs;
    }

    public void setDurationUs(int durationUs) {
        this.durationUs = durationUs;
    }

    public int getMaxInputSize() {
        return maxInputSize;
    }

    public void setMaxInputSize(int maxInputSize) {
        this.maxInputSize = maxInputSize;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getGOP() {
        return gop;
    }

    public void setGOP(int gop) {
        this.gop = gop;
    }

    /**
     * Stores the caller's array itself, since wrap(...).array() returns the same array, so later
     * writes by the caller change this format. size may be less than the array length; only the
     * first size bytes count as valid.
     */
    public void setCsd_0(byte[] buffer, int size) {
        ByteBuffer bb = ByteBuffer.wrap(buffer);

        this.csd_0 = bb.array();
        this.csd_0_size = size;
    }

    public void setCsd_1(byte[] buffer, int size) {
        ByteBuffer bb = ByteBuffer.wrap(buffer);
        this.csd_1 = bb.array();
        this.csd_1_size = size;
    }

    /**
     * Returns the stored array, not a copy; before setCsd_0 it is null and ByteBuffer.wrap throws
     * NullPointerException.
     */
    public byte[] getCsd_0() {
        ByteBuffer bb = ByteBuffer.wrap(csd_0);
        return bb.array();
    }

    public byte[] getCsd_1() {
        ByteBuffer bb = ByteBuffer.wrap(csd_1);
        return bb.array();
    }

    public int getCsd_0_size() {
        return csd_0_size;
    }

    public int getCsd_1_size() {
        return csd_1_size;
    }

    /**
     * Does not print frameRate or streamType.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("mineType=").append(mineType).append(",");
        builder.append("codec=").append(codec).append(",");
        builder.append("videoW=").append(videoW).append(",");
        builder.append("videoH=").append(videoH).append(",");
        builder.append("bitrate=").append(bitrate).append(",");
        builder.append("durationUs=").append(durationUs).append(",");
        builder.append("maxInputSize=").append(maxInputSize).append(",");
        builder.append("fps=").append(fps).append(",");
        builder.append("gop=").append(gop).append(",");
        builder.append("csd_0_size=").append(csd_0_size).append(",");
        builder.append("csd_1_size=").append(csd_1_size).append(",");
        builder.append("csd_0=");
        // Each valid byte prints as two lowercase hex digits; %x on a negative byte adds 256, so
        // bytes {1, -1} with size 2 give "0x01 0xff ". A size larger than the array throws
        // ArrayIndexOutOfBoundsException, while a null array with size 0 prints nothing.
        for (int i = 0; i < csd_0_size; i++) {
            builder.append(String.format("0x%02x ", csd_0[i]));
        }
        builder.append(",");
        builder.append("csd_1=");
        for (int i = 0; i < csd_1_size; i++) {
            builder.append(String.format("0x%02x ", csd_1[i]));
        }
        builder.append(",");
        return builder.toString();
    }
}
