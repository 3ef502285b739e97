/*
 * Video stream description parsed by Gson from the video_format JSON object. It also holds sps and
 * pps byte arrays that PhoenixAVDemuxer sets after parsing; these are not among the constructor
 * parameters.
 */
package com.evsalor.baseutil.mediacodec;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class PhoenixVideoFormat {

    public PhoenixVideoFormat(int codec, int width, int height, int fps, int gop, int sps_size, int pps_size) {
        this.codec = codec;
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.gop = gop;
        this.sps_size = sps_size;
        this.pps_size = pps_size;
    }

    private int codec;
    private int width;
    private int height;
    private int fps;
    private int gop;
    private int sps_size;
    private int pps_size;
    /**
     * Both stay null until set. When getStreamInfo sets them, each is a 24-byte array, regardless
     * of sps_size or pps_size.
     */
    private byte[] sps;
    private byte[] pps;

    public int getCodec() {
        return codec;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }

    public int getGop() {
        return gop;
    }

    public int getSpsSize() {
        return sps_size;
    }

    public int getPpsSize() {
        return pps_size;
    }

    /**
     * Returns the stored array itself, not a copy, since wrap(...).array() hands back the wrapped
     * array. Throws NullPointerException if no array was set.
     */
    public byte[] getSps() {
        return ByteBuffer.wrap(sps).array();
    }

    public byte[] getPps() {
        return ByteBuffer.wrap(pps).array();
    }

    public void setSps(byte[] sps) {
        this.sps = ByteBuffer.wrap(sps).array();
    }

    public void setPps(byte[] pps) {
        this.pps = ByteBuffer.wrap(pps).array();
    }

    @Override
    public String toString() {
        // Arrays.toString prints every byte, or "null" for an array that was never set.
        return "PhoenixVideoFormat{" +
                "codec=" + codec +
                ", width=" + width +
                ", height=" + height +
                ", fps=" + fps +
                ", gop=" + gop +
                ", sps_size=" + sps_size +
                ", pps_size=" + pps_size +
                ", sps=" + Arrays.toString(sps) +
                ", pps=" + Arrays.toString(pps) +
                '}';
    }
}
