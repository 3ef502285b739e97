/*
 * Player contract that AudioPlayerView drives: it registers a PlaybackInfoListener, loads media,
 * then plays from the OnPrepareCompletedListener callback.
 */
package com.pelnotix.libmediacomponent.components.media.audio;

public interface IPlayerApi {

    void play();

    void pause();

    void reset();

    void seekTo(int position);

    boolean isPlaying();

    void release();

    void loadMedia(String path, OnPrepareCompletedListener l);

    void setPlaybackInfoListener(PlaybackInfoListener listener);
}
