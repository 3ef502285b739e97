/*
 * Declares what a video control overlay must support so playback code can drive it without
 * touching its widgets. It covers the sizes, colours, backgrounds and visibility of a top and a
 * bottom bar, the title, the elapsed and total time text, the seek bar's maximum, progress and
 * secondary progress, icons set by resource id, loading feedback, and extra buttons. Three getters
 * read state back: the two bar visibilities and the seek bar progress.
 */
package com.pelnotix.libmediacomponent.components.media.interfaces;

public interface IVideoControlView {

    void setTopBarHeight(int height);

    void setTitleColor(int color);

    void setButtomBarHeight(int height);

    void setTimeColor(int color);

    /**
     * Time values arrive as ready-formatted strings, so any formatting is up to the caller.
     */
    void setTimeLapsedValue(String timeLapsed);

    void setTimeDurationValue(String time);

    void setSeekBarMaxValue(int maxValue);

    void setSeekBarProgress(int currentSeekBarValue);

    void setFullScreenImgbtnVisibility(int visibility);

    void setPlayCircleImageViewVisibility(int visibility);

    void setBackIcon(int resourceId);

    void setTitle(String title);

    void setFullscreenEnterIcon(int resourceId);

    void setFullscreenExitIcon(int resourceId);

    void setCircePlayIcon(int resourceId);

    void setPauseIcon(int resourceId);

    void setPlayIcon(int resourceId);

    void setTimeLapsedTxvColor(int resourceId);

    void setTimeDurationTxvColor(int resourceId);

    void setVideoNameTxvColor(int resourceId);

    void setSpaceTxvColor(int resourceId);

    void setSeekbarProgressDrawable(int resourceId);

    void setSeekBarSecondProgress(int value);

    void setPlayBtnBackground(int resourceId);

    void setTopBarBackground(int resourceId);

    void setBottomBarBackground(int resourceId);

    void setTopBarVisibility(int visibility);

    int getTopBarVisibility();

    void setBottomBarVisibility(int visibility);

    int getBottomBarVisibility();

    int getSeekBarProgress();

    void showLoadingCircle(boolean show);

    void setLoadPercent(int value);

    void setDeleteBtnVisibility(int visibility);

    void setDownloadBtnVisibility(int visibility);

    void setDeleteIcon(int resourceId);

    void setDownloadIcon(int resourceId);

    void setMoreBtnVisibility(int visibility);

    void setMoreIcon(int resourceId);
}
