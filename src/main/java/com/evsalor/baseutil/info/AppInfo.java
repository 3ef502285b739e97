/*
 * Central store of app-wide constants and a few mutable static settings: storage folder paths, log
 * tags, feature switches, and account-server and video-region endpoints. Final fields are
 * compile-time constants. The non-final statics are plain unsynchronized fields, so a reassignment
 * anywhere is seen by every later reader in the process.
 */
package com.evsalor.baseutil.info;

public class AppInfo {
    public static final String PROPERTY_CFG_DIRECTORY_PATH = "/BpSCamResoure/";
    public static final String PROPERTY_CFG_FILE_NAME = "netconfig.properties";
    public static final String DOWNLOAD_PATH = "/DCIM/BpSCam/";
    public static final String STREAM_OUTPUT_DIRECTORY_PATH = "/BpSCamResoure/Raw/";
    public static final String SIMPLELINK_LOG_DIRECTORY_PATH = "/BpSCam_SimpleLink_Log/";
    public static final String APP_LOG_DIRECTORY_PATH = "/BpSCam_APP_Log/";
    public static final String SDK_LOG_DIRECTORY_PATH = "/BpSCam_SDK_Log/";
    public static final String PV_THUMB_PATH = "/PVThumb/";
    public static final String APP_LOG_TAG = "BpSCamAPP_";
    public static final String SETUP_DEFAULT_DEVICE_NAME_PREFIX = "BpSCam_";
    public static final String NOT_AVAILABLE_DEVICE_NAME = "NA";
    public static final boolean showBatteryIcon = true;
    /**
     * Starts empty and is not filled in this class, so readers see "" until some caller assigns
     * it.
     */
    public static String APP_VERSION = "";
    public static String SDK_VERSION = "V3.1.15";
    public static boolean isSupportSetting = false;
    public static boolean isSupportBroadcast = false;
    public static boolean isSupportAutoReconnection = false;
    public static final boolean enableMsgCenter = true;
    public static final boolean enableTalk = true;
    public static boolean saveAudio = false;
    public static boolean saveVideo = false;
    public static boolean saveSDKLog = false;
    public static boolean isMiPushReady = false;
    public static final boolean useUSAServer = false;
    public static final String ACCOUNT_SERVER_ADDRESS_CN = "api.account.example";
    public static final String ACCOUNT_SERVER_ADDRESS_USA = "usa.account.example";
    /**
     * Address and base URL default to the CN variants; useUSAServer is a final false flag, and
     * nothing in this class switches them to the USA pair.
     */
    public static String ACCOUNT_SERVER_ADDRESS = "api.account.example";
    public static final String ACCOUNT_SERVER_BASE_URL_CN = "https://api.account.example:3026";
    public static final String ACCOUNT_SERVER_BASE_URL_USA = "https://usa.account.example:3006";
    public static String ACCOUNT_SERVER_BASE_URL = ACCOUNT_SERVER_BASE_URL_CN;
    private final static String KVS_WEBRTC_REGION_HK = "ap-east-1";
    private final static String KVS_WEBRTC_REGION_TOKYO = "ap-northeast-1";
    /**
     * Defaults to the Tokyo region; the Hong Kong constant is private, so only code inside this
     * class could select it.
     */
    public static String KVS_WEBRTC_REGION = KVS_WEBRTC_REGION_TOKYO;
    public static final String FILE_FILTER_FILE_NAME = "file_filter.dat";
    public static final String SHARE_QR_CODE_PATH = "/ShareQrCode/";

    /**
     * Sharing window measured in whole days, here 7.
     */
    public static final int SHARE_CAMERA_DEADLINE_DAYS = 7;

    /**
     * Starts as cn-northwest-1, which differs from ACCOUNT_SERVER_DEFAULT_REGION (ap-northeast-1),
     * so code falling back to "the default" must pick one of the two on purpose.
     */
    public static String ACCOUNT_SERVER_REGION = "cn-northwest-1";
    public static final String ACCOUNT_SERVER_REGION_CN_NORTHWEST_1 = "cn-northwest-1";
    public static final String ACCOUNT_SERVER_REGION_AP_EAST_1 = "ap-east-1";
    public static final String ACCOUNT_SERVER_REGION_US_WEST_1 = "us-west-1";
    public static final String ACCOUNT_SERVER_REGION_AP_NORTHEAST_1 = "ap-northeast-1";
    /**
     * Prefix that marks a region string as a custom one rather than one of the four fixed region
     * constants above.
     */
    public static final String ACCOUNT_SERVER_REGION_CUSTOMIZATION_PREFIX = "customization-";
    public static final String ACCOUNT_SERVER_DEFAULT_REGION = ACCOUNT_SERVER_REGION_AP_NORTHEAST_1;

    /**
     * Index starts at 0; the declared ceiling 0xFF equals 255.
     */
    public static int ACCOUNT_SERVER_BASE_URL_INDEX = 0;
    public static final int ACCOUNT_SERVER_BASE_URL_INDEX_MAX = 0xFF;
    public static final String ACCOUNT_SERVER_BASE_URL_INDEX_PREFIX = "URL_";
    public static final String CUSTOMER_PRIVACY_POLICY_VERSION = "1.0";
}
