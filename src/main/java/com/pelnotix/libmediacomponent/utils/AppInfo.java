/*
 * Holds app-wide settings as static fields. Fixed constants cover storage paths, log folders, name
 * prefixes, account-server regions and endpoints. Non-final statics (version labels, push token,
 * device id, the selected account server address, URL, region and index, and feature and debug
 * flags) can be reassigned at runtime. All of them are read directly from any part of the process,
 * so a value written by one caller is what every later reader sees.
 */
package com.pelnotix.libmediacomponent.utils;

public class AppInfo {
    /**
     * This is a compile-time constant, fixed for the build, and it is read once when
     * KVS_WEBRTC_REGION is initialized.
     */
    public static final boolean useUSAServer = false;

    //Version
    public static String APP_VERSION = "";
    public static String SDK_VERSION = "V3.1.10";

    //Common
    public static final String NOT_AVAILABLE_DEVICE_NAME = "NA";
    public static final String APP_LOG_TAG = "BpSCamAPP_";
    public static final String DOWNLOAD_PATH = "/DCIM/BpSCam/";
    public static final String PV_THUMB_PATH = "/PVThumb/";
    public static final int SHARE_CAMERA_DEADLINE_DAYS = 7;
    public static final String SHARE_QR_CODE_PATH = "/ShareQrCode/";
    public static final String FILE_FILTER_FILE_NAME = "file_filter.dat";
    public static final String CUSTOMER_PRIVACY_POLICY_VERSION = "1.0";
    public static final String ICATCH_PUSH_APP_KEY = "YOUR_ICATCH_PUSH_APP_KEY";
    public static final String ICATCH_PUSH_APP_SECRET = "YOUR_ICATCH_PUSH_APP_SECRET";

    public static final boolean enableMsgCenter = true;
    public static final boolean enableTalk = true;
    public static final boolean showBatteryIcon = true;

    //Token
    public static String pushToken = "";
    /**
     * This and pushToken start as empty strings rather than null and are meant to be assigned at
     * runtime.
     */
    public static String uniqueDeviceId = "";

    //Account Server
    public static final String ACCOUNT_SERVER_DEFAULT_REGION = "ap-northeast-1";
    public static final String ACCOUNT_SERVER_REGION_CUSTOMIZATION_PREFIX = "customization-";
    public static final String ACCOUNT_SERVER_REGION_AP_NORTHEAST_1 = "ap-northeast-1";
    public static final String ACCOUNT_SERVER_REGION_AP_EAST_1 = "ap-east-1";
    public static final String ACCOUNT_SERVER_REGION_CN_NORTHWEST_1 = "cn-northwest-1";
    public static final String ACCOUNT_SERVER_REGION_US_WEST_1 = "us-west-1";
    public static final String ACCOUNT_SERVER_ADDRESS_CN = "api.account-server.example";
    public static final String ACCOUNT_SERVER_BASE_URL_CN = "https://api.account-server.example:3026";
    public static final String ACCOUNT_SERVER_BASE_URL_USA = "https://usa.account-server.example:3006";
    public static final String ACCOUNT_SERVER_ADDRESS_USA = "usa.account-server.example";
    /**
     * The address and the base URL both default to the CN pair. Because they are non-final, other
     * code can switch them, for example to the USA pair, and every later reader sees the new
     * value. Keep the two paired when changing them.
     */
    public static String ACCOUNT_SERVER_ADDRESS = AppInfo.ACCOUNT_SERVER_ADDRESS_CN;
    public static String ACCOUNT_SERVER_BASE_URL = AppInfo.ACCOUNT_SERVER_BASE_URL_CN;

    /**
     * This default is cn-northwest-1, while ACCOUNT_SERVER_DEFAULT_REGION is ap-northeast-1. They
     * are separate values, and changing one does not affect the other.
     */
    public static String ACCOUNT_SERVER_REGION = ACCOUNT_SERVER_REGION_CN_NORTHWEST_1;
    /**
     * The index starts at 0. The upper value 255 is a separate constant, and nothing in this class
     * enforces it against this field.
     */
    public static int ACCOUNT_SERVER_BASE_URL_INDEX = 0;
    public static final int ACCOUNT_SERVER_BASE_URL_INDEX_MAX = 255;
    public static final String ACCOUNT_SERVER_BASE_URL_INDEX_PREFIX = "URL_";

    //Push Server
    public static final String PUSH_SERVER_ADDRESS = "push.smarthome.evsalor.com";

    //Folder
    public static final String PROPERTY_CFG_DIRECTORY_PATH = "/BpSCamResoure/";
    public static final String PROPERTY_CFG_FILE_NAME = "netconfig.properties";
    public static final String STREAM_OUTPUT_DIRECTORY_PATH = "/BpSCamResoure/Raw/";
    public static final String APP_LOG_DIRECTORY_PATH = "/BpSCam_APP_Log/";
    public static final String SDK_LOG_DIRECTORY_PATH = "/BpSCam_SDK_Log/";
    public static final String SIMPLELINK_LOG_DIRECTORY_PATH = "/BpSCam_SimpleLink_Log/";

    //Default Device name prefix
    public static final String SETUP_DEFAULT_DEVICE_NAME_PREFIX = "BpSCam_";

    /**
     * These capability flags start false and are non-final, so they hold whatever other code last
     * wrote.
     */
    public static boolean autoConfigPushType = false;
    public static boolean isSupportBroadcast = false;
    public static boolean isMiPushReady = false;
    public static boolean isSupportAutoReconnection = false;
    public static boolean isSupportSetting = false;

    //for kvs webrtc
    private static final String KVS_WEBRTC_REGION_TOKYO = "ap-northeast-1";
    private static final String KVS_WEBRTC_REGION_HK = "ap-east-1";
    /**
     * The region is evaluated once at class initialization, and it can be reassigned later since
     * it is not final.
     */
    public static String KVS_WEBRTC_REGION = useUSAServer?KVS_WEBRTC_REGION_TOKYO:KVS_WEBRTC_REGION_TOKYO;

    //for debug
    public static boolean saveAudio = false;
    public static boolean saveVideo = false;
    public static boolean saveSDKLog = false;
    public static boolean PUSH_TO_TALK = false;
}
