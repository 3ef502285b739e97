/*
 * Declares what a video playback screen must offer: attaching a stream player, starting and
 * stopping preview, showing the file name, panorama type, bar and settings visibility, and the EIS
 * switch.
 */
package com.lannotix.mobilecam.ui.Interface;

import com.pelnotix.libmediacomponent.engine.streaming.MediaStreamPlayer;

public interface VideoPbView {

    /**
     * The player and the adaptive-streaming flag are passed together in one call.
     */
    void initPreviewPlayerView(MediaStreamPlayer player, boolean isAdaptiveStreamEnabled);

    void setVideoNameTxv(String filePath);

    void startPreview();

    void stopPreview();

    void setPanoramaTypeImageResource(int typeFlag);

    void setPanoramaTypeBtnVisibility(int visibility);

    void setMoreSettingLayoutVisibility(int visibility);

    void setBarVisibility(int visibility);

    void setEisSwitchChecked(boolean isChecked);
}
