/*
 * Single-method callback that receives the stream's MVideoFormat; it can be given as a lambda.
 */
package com.pelnotix.libmediacomponent.engine.listener;

import com.pelnotix.libmediacomponent.engine.streaming.type.MVideoFormat;

/**
 * Told the video format once a started stream reports a valid size.
 */
public interface StreamFormatListener {
    void onFormatChanged(MVideoFormat format);
}
