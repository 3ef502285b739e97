/*
 * Holds what start() needs: either preview or video stream parameters, depending on the
 * constructor used, plus an audio switch. The other parameter stays null, and MediaStreamPlayer
 * reads the preview parameter first.
 */
package com.pelnotix.libmediacomponent.engine.streaming;

import com.pelnotix.libmediacomponent.engine.streaming.type.PreviewStreamParam;
import com.pelnotix.libmediacomponent.engine.streaming.type.VideoStreamParam;

public class StreamRequest {
    private boolean disableAudio;
    private PreviewStreamParam previewStreamParam;
    private VideoStreamParam videotreamParam;
    public StreamRequest(PreviewStreamParam streamParam, boolean disableAudio) {
        this.disableAudio = disableAudio;
        previewStreamParam = streamParam;
    }
    /**
     * Leaves previewStreamParam null, so start() takes the frame size from the device file.
     */
    public StreamRequest(VideoStreamParam streamParam, boolean disableAudio) {
        this.disableAudio = disableAudio;
        videotreamParam = streamParam;
    }
    public boolean isDisableAudio() {
		return disableAudio;
	}

    public PreviewStreamParam getPreviewStreamParam() {
        return previewStreamParam;
    }
    public VideoStreamParam getVideotreamParam() {
        return videotreamParam;
    }
}
