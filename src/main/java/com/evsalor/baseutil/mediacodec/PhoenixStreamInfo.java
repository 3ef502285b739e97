/*
 * Result of a stream-info query: error and length as the native code reports them, plus video and
 * audio format objects. Gson fills it from the keys error, length, video_format and audio_format.
 * PhoenixAVDemuxer then adds the sps and pps bytes to the video part.
 */
package com.evsalor.baseutil.mediacodec;

public class PhoenixStreamInfo {


    public PhoenixStreamInfo(int error, int length, PhoenixVideoFormat video_format, PhoenixAudioFormat audio_format) {
        this.error = error;
        this.length = length;
        this.video_format = video_format;
        this.audio_format = audio_format;
    }

    private int error;
    private int length;
    private PhoenixVideoFormat video_format;
    private PhoenixAudioFormat audio_format;

    public int getError() {
        return error;
    }

    public int getLength() {
        return length;
    }

    public PhoenixVideoFormat getVideo_format() {
        return video_format;
    }

    public PhoenixAudioFormat getAudio_format() {
        return audio_format;
    }

    @Override
    public String toString() {
        return "PhoenixStreamInfo{" +
                "error=" + error +
                ", length=" + length +
                ", video_format=" + video_format +
                ", audio_format=" + audio_format +
                '}';
    }
}
