package com.pelnotix.libmediacomponent.engine.streaming;

import com.pelnotix.libmediacomponent.engine.streaming.type.PlayState;

public interface EventListener {
    void onPlaybackStateChanged(PlayState state);
    void onLoadingChanged(int loadingStatus);
    void onPlaybackError(String errorMsg);
    void onPlayProgressChanged(double progress);
    /**
     * The two int arguments are unnamed, so their meaning is set by whoever raises the event.
     */
    void onBufferingProgressChanged(int arg1,int arg2);
}
