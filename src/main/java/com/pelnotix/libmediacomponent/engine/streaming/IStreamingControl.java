/*
 * Drives one stream session. Output goes to a Surface, through enableGLRender's panorama control,
 * or out as raw frames from disableRender's provider. start takes a StreamRequest, and events
 * reach the EventListener.
 */
package com.pelnotix.libmediacomponent.engine.streaming;

import android.view.Surface;

import com.pelnotix.libmediacomponent.engine.streaming.type.VideoQuality;

public interface IStreamingControl {
    boolean enableRender(Surface videoSurface);
    boolean setViewPort(int width, int height);
    IPanoramaControl enableGLRender();
    IStreamProvider disableRender();

    int start(StreamRequest request);

    int stop();

    void setEventListener(EventListener eventListener);

	int seek(double srcPosition);

	int play();

	int pause();

	int resume();

	int mute(boolean mute);

	double getDuration();

    boolean setVideoQuality(VideoQuality videoQuality);
    boolean isMute();
    boolean isOpenStream();
}
