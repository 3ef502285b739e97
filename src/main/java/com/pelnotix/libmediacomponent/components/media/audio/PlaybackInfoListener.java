/*
 * Player-to-view callbacks for duration, position, integer state and completion, which
 * AudioPlayerView maps onto its widgets.
 */
package com.pelnotix.libmediacomponent.components.media.audio;

public interface PlaybackInfoListener {
    void onTotalDuration(final int duration);

    void onPositionChanged(final int position);

    void onStateChanged(final int state);

    void onPlayCompleted();
}
