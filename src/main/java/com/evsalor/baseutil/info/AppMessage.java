/*
 * Integer codes, written in hex, that tag messages and events passed between app components. They
 * are laid out in blocks based at SEGMENT1 to SEGMENT7, which run from 0x1000 to 0x1600 in steps
 * of 0x100. Values are not unique: several names share a code, so a receiver cannot tell them
 * apart by number. Two such names also cannot both be case labels in one switch, because that
 * would not compile.
 */
package com.evsalor.baseutil.info;

public class AppMessage {
    /**
     * ACTIVITY_MESSAGE, FUNCTION_MESSAGE and SEGMENT1 all equal 0x1000.
     */
    public static final int ACTIVITY_MESSAGE = 0x1000;
    public static final int FUNCTION_MESSAGE = 0x1000;
    // device control
    public static final int FRAME_DEBUG_INFO = 0x1001;
    /**
     * Each code from 0x1001 to 0x1008 is used twice in this block: for example, 0x1002 is both
     * MESSAGE_CAMERA_SCAN_TIME_OUT and NO_VIDEO_FRAME, and 0x1005 is both
     * MESSAGE_CAMERA_CONNECTING_START and MESSAGE_WIFI_DISCONNECTED.
     */
    public static final int MESSAGE_DELETE_CAMERA = 0x1001;
    public static final int MESSAGE_CAMERA_SCAN_TIME_OUT = 0x1002;
    public static final int HAS_VIDEO_FRAME = 0X1003;
    public static final int CONNECT_WIFI_FAILED = 0X1007;
    public static final int ERROR_AUTHENTICATING = 0x1008;
    public static final int NO_VIDEO_FRAME = 0X1002;
    public static final int NOTIFY_PUSH_MESSAGE = 0X1004;
    public static final int SCAN_RESULTS_AVAILABLE_ACTION = 0X1009;
    public static final int MESSAGE_CAMERA_CONNECT_FAIL = 0X1003;
    public static final int MESSAGE_CAMERA_CONNECT_SUCCESS = 0X1004;
    public static final int MESSAGE_CAMERA_CONNECTING_START = 0X1005;
    public static final int MESSAGE_MIPUSH_SUBSCRIBE_TOPIC = 0X1006;
    public static final int MESSAGE_MIPUSH_UNSUBSCRIBE_TOPIC = 0X1007;
    public static final int MESSAGE_MIPUSH_REGISTER = 0X1008;
    public static final int MESSAGE_WIFI_DISCONNECTED = 0X1005;
    public static final int MESSAGE_WIFI_CONNECTED = 0X1006;
    public static final int MESSAGE_MOBILE_DISCONNECTED = 0X100A;
    public static final int MESSAGE_MOBILE_CONNECTED = 0X100B;
    public static final int SEGMENT1 = 0X1000;
    public static final int SEGMENT2 = 0X1100;
    /**
     * 0x1201 falls in the SEGMENT3 block even though it is declared before SEGMENT3; declaration
     * order has no effect on constant values.
     */
    public static final int SETTING_OPTION_AUTO_DOWNLOAD = 0X1201;
    public static final int SEGMENT3 = 0X1200;
    public static final int UPDATE_LOADING_PROGRESS = 0X1302;
    public static final int SEGMENT4 = 0x1300;
    // download
    public static final int CANCEL_DOWNLOAD_SINGLE = 0X1303;
    public static final int BACKGROUND_DOWNLOAD = 0X1304;
    public static final int UPDATE_TOTAL_PROGRESS = 0X1305;
    /**
     * Download results run from 0x1307 to 0x130A; 0x1306 is not assigned in this class.
     */
    public static final int DOWNLOAD_BEGIN = 0X1307;
    public static final int DOWNLOAD_FINISHED = 0X1308;
    public static final int DOWNLOAD_SUCCEED = 0X1309;
    public static final int DOWNLOAD_FAILURE = 0X130A;
    public static final int SEGMENT5 = 0X1400;
    public static final int SEGMENT6 = 0X1500;
    public static final int SEGMENT7 = 0x1600;
    /**
     * 0x1301 differs from CANCEL_DOWNLOAD_SINGLE (0x1303), so sender and receiver must use the
     * same one of the two names.
     */
    public static final int MESSAGE_CANCEL_DOWNLOAD_SINGLE = 0X1301;
    public static final int MESSAGE_CANCEL_VIDEO_DOWNLOAD = 0X1605;
    /***********************************  UI处理通知 **************************************************/
    public static final int MESSAGE_UPDATE_VIDEOPB_BAR = 0X1604;
    public static final int EVENT_VIDEO_PLAY_COMPLETED = 0X1603;
    /***********************************  SDK 通用接口处理 **************************************************/
    public static final int EVENT_CACHE_STATE_CHANGED = 0X1601;
    public static final int EVENT_CACHE_PROGRESS_NOTIFY = 0X1602;
    public static final int EVENT_VIDEO_TIMEOUT = 0X1607;
    public static final int EVENT_AUDIO_TIMEOUT = 0X1606;
}
