/*
 * Immutable value object: the constructor sets all five stream parameters once, and the getters
 * only read them back. The constructor does no range checks, so a zero size, bitrate or frame rate
 * passes through unchanged.
 */
package com.pelnotix.libmediacomponent.engine.streaming.type;

/**
 * Parameters of a live preview stream: codec (41 H.264, 149 RGBA), size, bitrate and frame rate.
 */
public class PreviewStreamParam {
    private final int codec;
    private final int width;
    private final int height;
    private final int bitrate;
    private final int frameRate;

    /**
     * Arguments are in the order codec, width, height, bitrate, frame rate; all are plain ints, so
     * swapped values compile silently.
     */
    public PreviewStreamParam(int codec, int width, int height, int bitrate, int frameRate) {
        this.codec = codec;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
    }

    public int getCodec() {
        return codec;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getFrameRate() {
        return frameRate;
    }
}
