package com.pelnotix.libmediacomponent.engine.streaming;

import com.pelnotix.libmediacomponent.engine.streaming.type.PlayState;

public interface EventListener {
    void onPlaybackStateChanged(PlayState state);
    void onLoadingChanged(int loadingStatus);
    void onPlaybackError(String errorMsg);
    void onPlayProgressChanged(double progress);
    /**
     * The percent buffered and the seconds of the clip buffered so far.
     */
    void onBufferingProgressChanged(int percent, int seconds);
}
