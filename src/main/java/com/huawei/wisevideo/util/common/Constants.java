/*
 * Shared keys, file names, directory suffixes, result codes and log levels for the player-core
 * loading code. PATH, INSTALLSTATE and APK_FILE_VERSION are property names that DynamicLoadTool
 * reads and writes through PropertiesUtil. The directory constants are appended to the app's
 * canonical files directory. SdkType pairs each variant with a lowercase string returned by
 * getVal.
 */
package com.huawei.wisevideo.util.common;

public final class Constants {
    public static final String TAG = "Wisevideo:";

    public static final String WISEPLAYERCORE_FPK = "wiseplayercore.fpk";

    public static final String WISEPLAYERCORE = "wiseplayercore";

    public static final String CHECK_VIDEO_SERVICE_DATE = "check_date";

    public static final String INSTALLSTATE = "installstate";

    public static final String PATH = "path";

    public static final String SETTING_PROPERT = "/setting.properties";

    public static final String APK_FILE_VERSION = "apkversion";

    /**
     * APKFILEPATH and APKFILEPATH_BACKUP take turns as the install directory for downloaded cores;
     * both end with a slash because WISEPLAYERCORE_FPK is appended directly.
     */
    public static final String APKFILEPATH = "/WisePlayerCore/";

    public static final String APKFILEPATH_BACKUP = "/WisePlayerCoreBackUp/";

    public static final String APKFILETMPPATH = "/WisePlayerCoreTmp/";

    public static final String APPIDNAME = "WisePlayerSDK";

    /**
     * Sent as a request header name, with APPIDNAME as its value, when querying for update info.
     */
    public static final String APPID = "App-ID";

    /**
     * Description sent with INIT_FAIL when the core's listener-based init returns -1.
     */
    public static final String DMPBASE_OPEN_FAIL = "DmpBase open fail";

    /**
     * Result codes passed to OnStartupListener.onResult. DynamicLoadTool counts results 0 and 1 as
     * a started core.
     */
    public static final int INIT_SUCCESS = 0;

    public static final int INIT_SUCCESS_API_NOT_MATCH = 1;

    public static final int INIT_FAIL = 2;

    // logLevel: 0:debug 1:info 2:warn 3:error 10:close
    public static final int LEVEL_DEBUG = 0;

    public static final int LEVEL_INFO = 1;

    public static final int LEVEL_WARN = 2;

    public static final int LEVEL_ERROR = 3;

    public static final int LEVEL_CLOSE = 10;

    public enum SdkType {
        BASE("base"),
        FULL("full"),
        FFMPEG("ffmpeg");

        private String value;

        SdkType(String value) {
            this.value = value;
        }

        public String getVal() {
            return value;
        }
    }

    public enum VideoType {
        UNKNOWN, MP4, DASH, HLS, OFFLINE
    }

    private Constants() {
    }
}
