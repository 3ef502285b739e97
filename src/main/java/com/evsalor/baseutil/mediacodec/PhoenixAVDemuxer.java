/*
 * Wraps a native demuxer held as a long handle. The constructor creates it and init opens a source
 * by url. getStreamInfo and getNextFrame ask native code for JSON text and filled byte arrays, and
 * Gson turns the text into PhoenixStreamInfo or PhoenixFrameBuffer with the arrays attached.
 * execute shows the order of calls: construct, init, read stream info, then read frames until
 * null. finalize releases the handle.
 */
package com.evsalor.baseutil.mediacodec;

import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;

public class PhoenixAVDemuxer {
    static {
        System.loadLibrary("ffmpeg");
        System.loadLibrary("Phoenix_libCodec");
    }

    private static final String TAG = PhoenixAVDemuxer.class.getSimpleName();
    /**
     * Opaque handle from nativeNewAVDemuxer, passed to every native call and never replaced after
     * construction.
     */
    private long pAVDemuxer;

    public PhoenixAVDemuxer() {
        pAVDemuxer = nativeNewAVDemuxer(false);

    }

    public PhoenixAVDemuxer(boolean enableLog) {
        pAVDemuxer = nativeNewAVDemuxer(enableLog);

    }

    @Override
    protected void finalize() {
        nativeDeleteAVDemuxer(pAVDemuxer);
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public int init(String url) {
        return nativeInit(pAVDemuxer, url);

    }

    public void uninit() {
        nativeUnInit(pAVDemuxer);

    }

    public PhoenixStreamInfo getStreamInfo() {
        // Fixed 24-byte arrays that the native call fills; they are attached whole, whatever
        // sps_size and pps_size report.
        byte[] sps = new byte[24];
        byte[] pps = new byte[24];
        String jsonString = nativeGetStreamInfo(pAVDemuxer, sps, pps);
        // Null or empty text yields null. Otherwise the JSON must contain a video_format object,
        // or the set calls below throw.
        if (jsonString == null || jsonString.isEmpty()) {
            return null;
        }
        Gson gson = new Gson();
        PhoenixStreamInfo streamInfo = gson.fromJson(jsonString, PhoenixStreamInfo.class);
        streamInfo.getVideo_format().setSps(sps);
        streamInfo.getVideo_format().setPps(pps);

        return streamInfo;
    }

    public PhoenixFrameBuffer getNextFrame() {
        // 1024 * 500 = 512,000 bytes are allocated on each call, and the whole array is attached
        // to the frame rather than cut to frame_size.
        byte[] data = new byte[1024 * 500];
        String jsonString = nativeGetNextFrame(pAVDemuxer, data);
        // A null or empty reply ends reading; execute uses it to stop its loop.
        if (jsonString == null || jsonString.isEmpty()) {
            return null;
        }
        Gson gson = new Gson();
        PhoenixFrameBuffer frameInfo = gson.fromJson(jsonString, PhoenixFrameBuffer.class);
        frameInfo.setBuffer(data);
        return frameInfo;
    }

    public static int execute(String[] args) {
        PhoenixAVDemuxer avDemuxer = new PhoenixAVDemuxer(true);
        String filePath = Environment.getExternalStorageDirectory().getPath() + "/ffmpegtest/00000000_v37_test.ts";
        avDemuxer.init(filePath);
        PhoenixStreamInfo streamInfo = avDemuxer.getStreamInfo();
        Log.i(TAG, "streamInfo: " + streamInfo);
        PhoenixFrameBuffer frameInfo;
        do {
            frameInfo = avDemuxer.getNextFrame();
            Log.i(TAG, "frameInfo: " + frameInfo);
        } while (frameInfo != null);
        return 0;
    }

    private native void nativeDeleteAVDemuxer(long avDemuxer);

    private native String nativeGetNextFrame(long avDemuxer, byte[] data);

    private native String nativeGetStreamInfo(long avDemuxer, byte[] sps, byte[] pps);

    private native int nativeInit(long avDemuxer, String url);

    private native long nativeNewAVDemuxer(boolean showLog);

    private native void nativeUnInit(long avDemuxer);
}
