/*
 * Wraps one android.media.MediaPlayer at a time behind IPlayerApi and passes its events to a
 * single PlaybackInfoListener. loadMedia releases any earlier player, builds a new one and
 * prepares it asynchronously. The prepared callback reports the total duration before it tells the
 * caller's OnPrepareCompletedListener, so callers wait for that listener before calling play.
 * While the player is playing, a Runnable on the main-looper Handler reposts itself every 500 ms
 * to report the position. pause, reset, completion and release all remove that Runnable.
 */
package com.pelnotix.libmediacomponent.components.media.audio;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.evsalor.baseutil.log.AppLog;

import java.io.IOException;

/**
 * IPlayerApi over android.media.MediaPlayer. Durations and positions are in milliseconds, and
 * every callback comes on the main thread.
 */
public class MediaPlayerAdpater implements IPlayerApi {
    private static final String TAG = MediaPlayerAdpater.class.getSimpleName();
    /**
     * State codes passed to PlaybackInfoListener.onStateChanged through reportState.
     */
    public static final int STATE_PLAYING = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_RESET = 2;
    public static final int STATE_COMPLETED = 3;
    private static final int POSITION_INTERVAL_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private PlaybackInfoListener playbackInfoListener;

    /**
     * Reposts itself only while the player is playing. If playback stops by any path, the loop
     * therefore ends at its next tick.
     */
    private final Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (playbackInfoListener != null) {
                    playbackInfoListener.onPositionChanged(mediaPlayer.getCurrentPosition());
                }
                handler.postDelayed(this, POSITION_INTERVAL_MS);
            }
        }
    };

    private void reportState(int state) {
        if (playbackInfoListener != null) {
            playbackInfoListener.onStateChanged(state);
        }
    }

    @Override
    public void loadMedia(String path, final OnPrepareCompletedListener l) {
        // Releasing first keeps at most one native player alive and cancels the old player's
        // position loop.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            if (playbackInfoListener != null) {
                playbackInfoListener.onTotalDuration(mp.getDuration());
            }
            if (l != null) {
                l.onComplete();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            handler.removeCallbacks(positionUpdater);
            if (playbackInfoListener != null) {
                // Reports the full duration as the last position, because the final 500 ms tick
                // may fall short of the end; a 10,000 ms clip last ticked at 9,600 still ends at
                // 10,000.
                playbackInfoListener.onPositionChanged(mp.getDuration());
                playbackInfoListener.onPlayCompleted();
            }
            reportState(STATE_COMPLETED);
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // When setDataSource or prepareAsync fails this way, only the log records it and the
            // prepare listener is never called.
            AppLog.e(TAG, "loadMedia: " + e.getMessage());
        }
    }

    @Override
    public void play() {
        // The isPlaying guard stops a second play from posting a second copy of the position loop.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            reportState(STATE_PLAYING);
            // Posting at once reports the position immediately instead of after the first 500 ms.
            handler.post(positionUpdater);
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(positionUpdater);
            reportState(STATE_PAUSED);
        }
    }

    @Override
    public void reset() {
        if (mediaPlayer != null) {
            handler.removeCallbacks(positionUpdater);
            // Returns the native player to its idle state without freeing it; only release frees
            // it.
            mediaPlayer.reset();
            reportState(STATE_RESET);
        }
    }

    @Override
    public void seekTo(int position) {
        if (mediaPlayer != null) {
            // No position is reported here; the next tick of the position loop reports the new
            // place while playing.
            mediaPlayer.seekTo(position);
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            handler.removeCallbacks(positionUpdater);
            mediaPlayer.release();
            // Clearing the field turns every other method into a no-op until the next loadMedia.
            mediaPlayer = null;
        }
    }

    @Override
    public void setPlaybackInfoListener(PlaybackInfoListener listener) {
        this.playbackInfoListener = listener;
    }
}
