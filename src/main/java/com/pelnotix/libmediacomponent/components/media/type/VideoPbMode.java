/*
 * Three playback states for the video controls: idle, playing or paused.
 */
package com.pelnotix.libmediacomponent.components.media.type;

/**
 * State of file playback in the video controls.
 */
public enum VideoPbMode {
    MODE_VIDEO_IDLE, MODE_VIDEO_PLAY, MODE_VIDEO_PAUSE
}
