/*
 * Immutable audio description holding codec, frequency, channel count and sample bits. Gson fills
 * it from the audio_format object in the stream-info JSON, so the field names must match the JSON
 * keys.
 */
package com.evsalor.baseutil.mediacodec;

public class PhoenixAudioFormat {
    public PhoenixAudioFormat(int codec, int frequency, int channels, int samplebits) {
        this.codec = codec;
        this.frequency = frequency;
        this.channels = channels;
        this.samplebits = samplebits;
    }

    private int codec;
    private int frequency;
    private int channels;
    private int samplebits;

    public int getCodec() {
        return codec;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getChannels() {
        return channels;
    }

    public int getSamplebits() {
        return samplebits;
    }

    /**
     * Prints all four numbers; used when the stream info is logged.
     */
    @Override
    public String toString() {
        return "PhoenixAudioFormat{" +
                "codec=" + codec +
                ", frequency=" + frequency +
                ", channels=" + channels +
                ", samplebits=" + samplebits +
                '}';
    }
}
