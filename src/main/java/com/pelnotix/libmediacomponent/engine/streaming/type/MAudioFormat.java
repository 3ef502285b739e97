package com.pelnotix.libmediacomponent.engine.streaming.type;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Holds four audio stream parameters that are set once in the constructor and only read
 * afterwards; it is serializable and its toString renders a JSON object.
 */
public class MAudioFormat implements Serializable {
    private int codec;
    private int frequency; //采样率
    private int nChannels;//通道数
    private int sampleBits; //样数据取位数

    public MAudioFormat(int codec, int frequency, int nChannels, int sampleBits) {
        this.codec = codec;
        this.frequency = frequency;
        this.nChannels = nChannels;
        this.sampleBits = sampleBits;
    }

    public int getCodec() {
        return codec;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getSampleBits() {
        return sampleBits;
    }

    public int getNChannels() {
        return nChannels;
    }

    @Override
    public String toString() {
        try {
            JSONStringer stringer = new JSONStringer();
            JSONStringer json = stringer.object();
            // Keys come out in this order, e.g.
            // {"codec":1,"frequency":44100,"sampleBits":16,"nChannels":2}; a JSONException is only
            // printed, and an empty string is returned instead.
            json.key("codec").value(codec);
            json.key("frequency").value(frequency);
            json.key("sampleBits").value(sampleBits);
            json.key("nChannels").value(nChannels);
            json.endObject();
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
