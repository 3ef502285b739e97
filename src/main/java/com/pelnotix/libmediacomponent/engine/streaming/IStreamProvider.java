/*
 * Pull-style frame source: callers check which streams exist, read their formats, then repeatedly
 * request the next video or audio frame. Either request may throw TryAgainException.
 */
package com.pelnotix.libmediacomponent.engine.streaming;

import com.pelnotix.libmediacomponent.engine.streaming.exception.TryAgainException;
import com.pelnotix.libmediacomponent.engine.streaming.type.FrameBuffer;
import com.pelnotix.libmediacomponent.engine.streaming.type.MAudioFormat;
import com.pelnotix.libmediacomponent.engine.streaming.type.MVideoFormat;

public interface IStreamProvider {
    MAudioFormat getAudioFormat();

    MVideoFormat getVideoFormat();

    boolean containsVideoStream();

    boolean containsAudioStream();

    /**
     * Fills a buffer the caller owns instead of returning a new one, so one FrameBuffer can be
     * reused across calls.
     */
    boolean getNextVideoFrame(FrameBuffer videoFrame) throws TryAgainException;

    boolean getNextAudioFrame(FrameBuffer audioFrame) throws TryAgainException;

}
