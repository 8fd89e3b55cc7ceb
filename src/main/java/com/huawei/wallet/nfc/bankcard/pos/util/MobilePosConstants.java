/*
 * Holds the shared keys, mode and state values, error codes and messages for the mobile POS
 * feature. MobilePosUtil queries device support with the dictionary and item names defined here.
 * The JSParamKey names are used as keys in bundles sent back to the web page. Error codes and
 * messages are passed in pairs to the page's error callback; the verify-password task, for
 * example, sends the parameter error this way.
 */
package com.huawei.wallet.nfc.bankcard.pos.util;

public final class MobilePosConstants {
    /**
     * Item name that MobilePosUtil.fetchPosApkInfo reads from the server dictionary; its value
     * must be a JSON object with downloadUrl and signature, or parsing reports an error.
     */
    public static final String APK_INFO_ITEM = "apkV6.jsonInfo";
    /**
     * Dictionary queried both for the single supported-device list and for the per-provider list.
     */
    public static final String DIC_NAME_MOBILE_POS = "mobile_pos";
    public static final int MODE_FIRST = 1;
    public static final int MODE_NONE = 0;
    public static final int MODE_SECOND = 2;
    public static final String PROVIDER_FENVETIX = "fenvetix";
    public static final String PROVIDER_UNIONPAY = "unionpay";
    /**
     * Same number as the -99 literal that MobilePosUtil passes to onInfoError and that the update
     * task uses as its default for a missing extra.
     */
    public static final int RESULT_UNKNOWN_ERROR = -99;
    public static final String SERVICE_CA_CODE = "CA0007";
    public static final int STATE_FOUR = 4;
    public static final int STATE_ONE = 1;
    public static final int STATE_THREE = 3;
    public static final int STATE_TWO = 2;
    /**
     * These three describe the cached device-support verdict; querySupportPosDevice writes only 1
     * or -1, under the "is_support_device" key.
     */
    public static final int SUPPORT_STATE_SUPPORTED = 1;
    public static final int SUPPORT_STATE_UNKNOWN = 0;
    public static final int SUPPORT_STATE_UNSUPPORTED = -1;
    /**
     * Item whose first dictionary entry holds the device-model list checked by
     * querySupportPosDevice.
     */
    public static final String SUPPORT_DEVICE_ITEM = "support_device";
    public static final String SUPPORT_DEVICE_ALL_ITEM = "support_device_all";
    /**
     * Item whose value is a JSON array of objects with providerId and devices fields, read by
     * saveProviderDeviceSupport.
     */
    public static final String SUPPORT_PROVIDER_DEVICE_ITEM = "support_provider_device";
    /**
     * Must stay equal to the "is_support_device" literal that MobilePosUtil writes, because the
     * value is stored under that literal and not under this constant.
     */
    public static final String IS_SUPPORT_DEVICE_KEY = "is_support_device";
    /**
     * Prefix for per-provider boolean preferences. For example, provider "fenvetix" gives the key
     * "is_support_provider_fenvetix".
     */
    public static final String IS_SUPPORT_PROVIDER_KEY_PREFIX = "is_support_provider_";

    /**
     * Keys for values exchanged with the web page; the verify-password task, for example, puts
     * biometricsVerifyResult into its success bundle.
     */
    public interface JSParamKey {
        String RELOAD_WEB_VIEW = "reloadWebView";
        String APP_ID = "appID";
        String APP_VERSION = "appVersion";
        String SYSTEM_VERSION = "systemVersion";
        String LKL_VERSION = "lklVersion";
        String STATUS = "status";
        String RESERVED = "reserved";
        String IV_PARAM = "ivParam";
        String AES_KEY = "aesKey";
        String FACE_DATA = "faceData";
        String IS_UNION = "isUnion";
        String IMAGE_NAME = "imageName";
        String IMAGE_PATH = "imagePath";
        String OPEN_ID = "openID";
        String DEVICE_ID = "deviceID";
        String TERMINAL = "terminal";
        String MANUFACTURER = "manufacturer";
        String SCREEN_WIDTH = "screenWidth";
        String SCREEN_HEIGHT = "screenHeight";
        String DENSITY_DPI = "densityDpi";
        String SP_ID = "spID";
        String IS_SUPPORT_ADD_SHORTCUT = "isSupportAddShortcut";
        String BIOMETRICS_SET_FACE = "biometricsSetFace";
        String BIOMETRICS_SET_FINGER = "biometricsSetFinger";
        String CURRENT_VERIFY_TYPE = "currentVerifyType";
        String IS_FRONT = "isFront";
        String IS_SUPPORT = "isSupport";
        String IS_INSTALL = "isInstall";
        String IS_OPEN_GPS = "isOpenGPS";
        String IS_ENABLE_NFC = "isEnableNFC";
        String IS_SUPPORT_BIOMETRICS = "isSupportBiometrics";
        String IS_BIOMETRICS_SET = "isBiometricsSet";
        String BIOMETRICS_VERIFY_RESULT = "biometricsVerifyResult";
        String RESULT_DATA = "resultData";
        String ERROR_CODE = "errorCode";
        String ERROR_MSG = "errorMsg";
    }

    /**
     * Numeric codes reported to the page as strings, each paired with a POSErrorMsg text; the
     * verify-password task sends ERROR_CODE_PARAMS_ERROR together with MSG_PARAMS_ERROR.
     */
    public interface POSErrorCode {
        public static final int ERROR_CODE_BIOMETRICS_SET = 5010601;
        public static final int ERROR_CODE_EXTRA_1 = 5010901;
        public static final int ERROR_CODE_EXTRA_2 = 5010902;
        public static final int ERROR_CODE_GPS_NOT_ENABLED = 5010101;
        public static final int ERROR_CODE_NETWORK = 5010005;
        public static final int ERROR_CODE_PARAMS_ERROR = 5010002;
        public static final int ERROR_CODE_PERMISSION_DENIED = 5010001;
        public static final int ERROR_CODE_SERVER = 5010301;
        public static final int ERROR_CODE_UNKNOWN = 5010004;
        public static final int ERROR_CODE_USER_CANCEL = 5010003;
        public static final int ERROR_CODE_VERIFY = 5010401;
    }

    public interface POSErrorMsg {
        public static final String MSG_BIOMETRICS_SET_ERROR = "biometrics set error";
        public static final String MSG_GPS_NOT_ENABLED = "gps not enable";
        public static final String MSG_NETWORK_UNAVAILABLE = "network is not connect";
        public static final String MSG_PARAMS_ERROR = "params error, please check";
        public static final String MSG_PERMISSION_DENIED = "apply permission but user deny";
        public static final String MSG_SERVER_ERROR = "server error";
        public static final String MSG_UNKNOWN_ERROR = "unknown error";
        public static final String MSG_USER_CANCEL = "user cancel";
        public static final String MSG_VERIFY_ERROR = "verify error";
    }
}
