/*
 * Declares what a USB preview screen must offer, so other code can drive it without touching its
 * widgets. Most members are setters that show, hide, check, enable or relabel its parts: status
 * icons, mode radio buttons, size and recording-time text, live buttons and the settings list. A
 * show and dismiss pair controls a popup. The three int getters report the main menu visibility
 * and the surface size.
 */
package com.lannotix.mobilecam.ui.Interface;

import android.graphics.Bitmap;

import com.pelnotix.libmediacomponent.components.setting.SettingAdapter;

public interface USBPreviewView {

    /**
     * Like setSettingBtnVisible, this takes a boolean for visibility, while the other visibility
     * setters here take an int.
     */
    void setBackBtnVisibility(boolean isVisible);

    void setActionBarTitle(int resId);

    void setSettingBtnVisible(boolean isVisible);

    void setWbStatusIcon(int resourceId);

    void setWbStatusVisibility(int visibility);

    void setBurstStatusIcon(int resourceId);

    void setBurstStatusVisibility(int visibility);

    void setSlowMotionVisibility(int visibility);

    void setUpsideVisibility(int visibility);

    void setImageSizeLayoutVisibility(int visibility);

    void setImageSizeInfo(String text);

    void setVideoSizeLayoutVisibility(int visibility);

    void setVideoSizeInfo(String text);

    void setLiveLayoutVisibility(int visibility);

    /**
     * This overload takes an int bind state, and the next one takes the label text itself.
     */
    void setFacebookBtnTxv(int bindState);

    void setFacebookBtnTxv(String txt);

    /**
     * As with the Facebook button, the YouTube button can be set from an int status or, in the
     * next overload, from a string.
     */
    void setYouTubeBtnTxv(int status);

    void setYouTubeBtnTxv(String txt);

    void setCarModeVisibility(int visibility);

    void setRecordingTime(String text);

    void setCaptureBtnBackgroundResource(int resourceId);

    void setRecordingTimeVisibility(int visibility);

    void setTimepLapseRadioBtnVisibility(int visibility);

    void setTimepLapseRadioChecked(boolean isChecked);

    void setVideoRadioBtnChecked(boolean isChecked);

    void setVideoRadioBtnVisibility(int visibility);

    void setCaptureRadioBtnChecked(boolean isChecked);

    void setCaptureRadioBtnVisibility(int visibility);

    void setBatteryStatusVisibility(int visibility);

    void setBatteryIcon(int resourceId);

    void setWifiStatusVisibility(int visibility);

    void setWifiIcon(int resourceId);

    void setSetupMainMenuVisibility(int visibility);

    void settimeLapseModeIcon(int resourceId);

    void settimeLapseModeVisibility(int visibility);

    void setDelayCaptureLayoutVisibility(int visibility);

    void setDelayCaptureTextTime(String time);

    void setPvModeBtnBackgroundResource(int resourceId);

    void setCaptureBtnEnability(boolean isChecked);

    void setRemainCaptureCount(String remaincaptureCount);

    void setRemainRecordingTimeText(String recornum);

    void setImageSizeSettingText(String text);

    void setSettingMenuListAdapter(SettingAdapter adapter);

    /**
     * The popup's only input is an int duration, and dismissPopupWindow below closes it.
     */
    void showPopupWindow(int duration);

    void dismissPopupWindow();

    void setAudioSwitcherVisibility(int visibility);

    void setAudioSwitcherChecked(boolean isChecked);

    void setAutoDownloadVisibility(int visibility);

    void setAutoDownloadBitmap(Bitmap icon);

    /**
     * This returns the same int type that setSetupMainMenuVisibility takes, so a caller can read
     * the current state before changing it.
     */
    int getSetupMainMenuVisibility();

    /**
     * Height and width come from separate calls, one int each.
     */
    int getSurfaceViewHeight();

    int getSurfaceViewWidth();

    void setSupportPreviewTxvVisibility(int visibility);
}
