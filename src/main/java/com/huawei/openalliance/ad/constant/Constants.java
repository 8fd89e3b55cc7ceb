package com.huawei.openalliance.ad.constant;

/**
 * Constant definition
 */
public interface Constants {

    /**
     * Key telling whether content switch is supported
     */
    String CONTENT_SWITCH_SUPPORT_KEY =
            "parentcontrol_issupport_contentswitch";

    /**
     * Key of content switch status
     */
    String CONTENT_SWITCH_STATUS_KEY = "parentcontrol_contentswitch";

    /**
     * Separator placed between a scheme and a package name. A colon never appears in an Android
     * package name, so the package side of a joined value cannot contain it.
     */
    String SCHEME_PACKAGE_SEPARATION = ":";

    /**
     * uuid
     */
    String NIL_UUID = "00000000-0000-0000-0000-000000000000";

    /**
     * package name of parent control
     */
    String PARENT_CONTROL_PACKAGE_NAME = "com.huawei.parentcontrol";

    /**
     * Non Wifi Alert Configuration
     */
    int NON_WIFI_REMIND_BLOCK = 7;

    /**
     * Device Name
     */
    String HUAWEI = "HUAWEI";

    /**
     * The name of the interactive ppsservice service.
     */
    String HIAD_APP_NAME = "ppsservice";

    /**
     * Counterpart of HIAD_APP_NAME with its own distinct value.
     */
    String OPENSDK_APP_NAME = "opensdkservices";

    /**
     * Asset path name
     */
    String HIAD_ASSET_PATH = "hiad";

    /**
     * Grs service name
     */
    String HIAD_GRS_SERVICE_NAME = "com.huawei.cloud.pps";

    /**
     * Not found value
     */
    String NOT_FOUND = "NOT_FOUND";

    /**
     * Js interface js name of ppsh5
     */
    String PPS_JS_NAME = "HwPPS";

    /**
     * Js interface js name of landing page
     */
    String LANDING_JS_NAME = "HwLandingPage";

    /**
     * Whyshowthis default link.
     */
    String WHY_THIS_AD_DEFAULT_URL = "hwpps://ad";

    /**
     * UA of web page
     */
    String PPS_UA = "HuaweiPPS";

    /**
     * Market start parameter
     */
    String SCHEME_MARKET = "market";

    /**
     * ppskit DefaultMarket Pkg
     */
    String DEFAULT_MARKET_PACKAGE = "com.huawei.appmarket";

    /**
     * package intelligent Pkg
     */
    String HW_INTELLIEGNT_PACKAGE = "com.huawei.intelligent";

    /**
     * package name of official installation package installer
     */
    String SYSTEM_PKG_INSTALLER = "com.android.packageinstaller";

    /**
     * HSF installed in advance
     */
    String PRIOR_INSTALL_WAY_HSF = "3";

    /**
     * HMS installed in advance
     */
    String PRIOR_INSTALL_WAY_HMS = "4";

    /**
     * Secret app id
     */
    String SECRET_APP_ID = "100003";

    /**
     * fast app PackageName
     */
    String FAST_APP_PACKAGE = "com.huawei.fastapp";

    /**
     * HMS PackageName
     */
    String HMS_PACKAGE = "com.huawei.hwid";

    /**
     * HMS version of ppskit must depend
     */
    String NEW_KIT_HMS_VERSION = "20700000";

    /**
     * Product value corresponding to NEW_KIT_HMS_VERSION
     */
    int NEW_KIT_HMS_VERSION_CODE = 20700000;

    /**
     * HMS version code 40000300
     */
    int HMS_VERSION_CODE_40000300 = 40000300;

    /**
     * 1 minute
     */
    int ONE_MINUTE = 1 * 60 * 1000;

    /**
     * 2 days
     */
    int TWO_DAYS = 2 * 24 * 60 * 60 * 1000;

    /**
     * Get the start position of an array.
     */
    int FIRST_ITEM = 0;

    /**
     * Gets the second item in an array.
     */
    int SECOND_ITEM = 1;

    /**
     * Gets the third item in an array.
     */
    int THIRD_ITEM = 2;

    /**
     * Default slogan display duration
     */
    int SLOGAN_SHOW_TIME_DEF = 2000;

    /**
     * Slogan
     */
    String SLOGAN_SUB_DIR = "slogan";

    /**
     * Placement sub folder
     */
    String PLACEMENT_SUB_DIR = "placement";

    /**
     * Video sub folder
     */
    String VIDEO_SUB_DIR = "video";

    /**
     * Image save folder name
     */
    String AD_IMAGE_PATH = "hiad";

    /**
     * Icon sub folder
     */
    String APP_ICON_SUB_DIR = "icon";

    /**
     * Landing page url prefix scheme hwpps://
     */
    String BACK_URL_DP_LINK_SCHEME = "hwpps";


    /**
     * Api level from which hiding is unsupported
     */
    int UNSUPPORT_HIDE_API_LEVEL = 27;

    /**
     * Maximum redirect count
     */
    int MAX_REDIRECT_COUNT = 5;

    /**
     * Webview usesystem or not, 0, unchecked
     */
    int FLAG_USE_DEF_BROWSER = 0;

    /**
     * Value indicating that content control is supported.
     */
    String SUPPORT_CONTENT_CONTROL = "1";

    /**
     * The ppsactivity component is used
     */
    int FLAG_USE_PPSACTIVITY = 3;

    /**
     * The new alert box function is used. (Alert box: alert/app/spare)
     */
    int FLAG_USE_NEW_APP_DOWNLOAD_ALERT = 4;

    /**
     * Specifies whether the landing page allows download of H5.
     */
    int FLAG_H5_DOWNLOAD_ENABLE = 5;

    /**
     * Specifies whether extended download is enabled.
     */
    int FLAG_EXTEND_DOWNLOAD_ENABLE = 6;

    /**
     * On WiFi, all content is preloaded.
     */
    int FLAG_PRE_CONTENT_ONLY_ON_WIFI = 1;

    /**
     * Opening the landing page without network
     */
    int FLAG_OPEN_LAND_NO_NETWORK = 2;

    /**
     * Android native minimum supported api
     */
    int SUPPORT_API_LEVEL = 19;

    /**
     * Specifies whether H5 downloads can be displayed.
     */
    int FLAG_H5_DOWNLOAD_POP = 7;

    /**
     * Specify whether H5 can be automatically downloaded.
     */
    int FLAG_AUTO_DOWNLOAD_APP = 9;

    /**
     * Indicates the disturb rule number.
     */
    int MAX_DISTURB_RULE = 30;

    /**
     * Indicates the upper limit of the number of third-party event accounts.
     */
    int MAX_THIRD_PARTY_EVENT_ACCOUNT = 3;

    /**
     * Indicates the upper limit of the total number of uploaded event accounts.
     */
    int MAX_UPLOAD_EVENT_ACCOUNT = 50;

    /**
     * Indicates the number of cached splash pictures.
     */
    int SPLASH_CACHE_NUM = 10;

    /**
     * Whether the download size is shown
     */
    int FLAG_DOWNLOAD_SHOW_SIZE = 8;

    /**
     * String connector.
     */
    String PARAM_DIVIDER = "|";

    /**
     * Ad unit in the whitelist
     */
    int FLAG_AD_UNIT_IN_WHITE_LIST = 12;

    /**
     * Expired event time (2 minutes)
     */
    int EVENT_LOCK_TIME = 2 * 60 * 1000;

    /**
     * Indicates that the event has been reported.
     */
    int EVENT_HAS_REPORTED = 1;

    /**
     * Default ad cache limit.
     */
    int DEFAULT_AD_CACHE_LIMIT = 300;

    /**
     * One second
     */
    int ONE_SECOND = 1 * 1000;

    /**
     * One-day time
     */
    long ONE_DAY =
            ((long) ONE_MINUTE) * 60 * 24;

    /**
     * Splash time
     */
    int SPLASH_SHOW_TIME = 3000;

    /**
     * gif time lower limit of custom gif
     */
    int GIF_TIME_LOWER_LIMIT = 2000;

    /**
     * gif time lower limit of frame AD
     */
    int GIF_TIME_LOWER_LIMIT_FRAME = 100;

    /**
     * gif time upper limit
     */
    int GIF_TIME_UPPER_LIMIT = 8000;

    /**
     * gif advertising resource header in hex
     */
    String GIF_HEADER_HEX = "47494638";

    /**
     * Maximum slogan duration
     */
    int SLOGAN_SHOW_TIME_UPPER = 5000;

    /**
     * Filter duplicate events.
     */
    int FLAG_FILTER_DUPLICATE_EVENT = 11;

    /**
     * Hide the download area in PPS.
     */
    int FLAG_HIDE_DOWNLOAD_AREA_IN_PPS_PAGE = 10;

    /**
     * Minimum slogan duration
     */
    int SLOGAN_SHOW_TIME_LOWER = 500;

    /**
     * Default maximum splash display duration
     */
    int CACHE_SLOGAN_SHOW_TIME_DEF_MAX = 5000;

    /**
     * Minimum display time for default splash screen
     */
    int CACHE_SLOGAN_SHOW_TIME_DEF_MIN = 0;

    /**
     * Delta for float equality
     */
    float FLOAT_EQUAL_DELTA = 0.01f;

    /**
     * Mask characters
     */
    String CONFUSION_CHARS = "******";

    /**
     * Number of contents to delete when over the limit
     */
    int DELETE_OVER_CONTENT_LIMIT_NUM = 40;

    /**
     * Status path names. Interface fields are compile-time constants, so callers inline these
     * strings and must be recompiled after a change.
     */
    String PATH_CHILDMODE_STATUS = "childmode_status";
    String PATH_PARENTMODE_STATUS = "parentcontrol_screentime_status";

    /**
     * Inner version
     */
    String INTER_VERSION = "3.4";
    /**
     * Minimum click interval
     */
    int CLICK_INTERVAL = 500;

    /**
     * Initial Capacity
     */
    int INIT_CAPACITY = 4;

    /**
     * HSF package name
     */
    String REMOTE_APP_INSTALL_HOST_HSF_PACKAGE = "com.huawei.android.hsf";

    /**
     * Separator.
     */
    String SEPARATOR = ",";

    /**
     * Space separator.
     */
    String SEPARATOR_SPACE = " ";

    /**
     * Percentage of required display times
     */
    int INT_100_PERCENT = 100;

    /**
     * ACD Realmandreq path
     */
    String ACD_REALM = "result.ad";

    /**
     * Must stay equal to "/" + ACD_REALM, giving "/result.ad"; change both together.
     */
    String ACD_REQ_URI = "/result.ad";

    /**
     * Lowest advertising spot display time
     */
    int MIN_SPLASH_SHOW_TIME = 2000;

    /**
     * Minimum banner interval
     */
    int MIN_BANNER_INTERVAL = 30;

    /**
     * Maximum banner interval
     */
    int MAX_BANNER_INTERVAL = 120;

    /**
     * Video keep time (7 days)
     */
    long VIDEO_KEEP_TIME = 7 * 24 * 60 * 60 * 1000;

    /**
     * gif size upper limit
     */
    int GIF_SIZE_UPPER_LIMIT = 100 * 1024 * 1024;
    /**
     * Picture upper limit
     */
    int IMG_SIZE_UPPER_LIMIT = 50 * 1024 * 1024;

    /**
     * Native picture upper limit
     */
    int NATIVE_IMG_SIZE_UPPER_LIMIT = 50 * 1024 * 1024;

    /**
     * Video upper limit
     */
    int VIDEO_SIZE_UPPER_LIMIT = 200 * 1024 * 1024;

    /**
     * Splash eventoverdue keeps 2 days
     */
    int SPLASH_EVENT_KEEP_TIME = 2 * 24 * 60;

    /**
     * Native event keeps 2 days
     */
    int NATIVE_LOCK_EVENT_KEEP_TIME = 2 * 24 * 60;


    /**
     * location expire duration(30min)
     */
    long LOCATION_EXPIRE_TIME = 1800000L;


    /* *
     * location sync interval(2min)
     */
    long LOCATION_REFRESH_INTERVAL = 120000L;

    /* *
     * local serial keeping time(7day)
     */
    int MAG_LOCK_EVENT_KEEP_TIME = 7 * 24 * 60;

    /**
     * The real first display time_time is longer than the minimum:300ms
     * The real minimum display time is longer than the maximum
     */
    int SLOGAN_REAL_MIN_SHOW_TIME_DEF = 300;
    /**
     * Upper bound equal to SLOGAN_SHOW_TIME_UPPER (5000). The 300 default above sits below it.
     */
    int SLOGAN_REAL_MIN_SHOW_TIME_UPPER = 5000;

    /**
     * Default minimum show ratio, stored as a whole number (50) rather than a fraction like
     * VIDEO_KEEP_PERCENT (0.3f).
     */
    int MIN_EFFECTIVE_SHOW_RATIO_DEF = 50;
    /**
     * Declared long (500L), unlike int durations such as CLICK_INTERVAL that hold the same 500.
     */
    long MIN_EFFECTIVE_SHOW_TIME_DEF = 500L;

    /**
     * Video disk clean interval (1 day)
     */
    long VIDEO_CLEAN_DISK_INTERVAL =
            ((long) ONE_MINUTE) * 60 * 24;

    /**
     * Video keep percent
     */
    float VIDEO_KEEP_PERCENT = 0.3f;

    /**
     * Both request URIs below end in "/action", the same text as this realm, so keep them in step.
     */
    String CONTENT_SERVER_REALM = "action";

    String CONTENT_SERVER_REQ_URI = "/contserver/newcontent/action";

    String ANALYSIS_CONTENT_SERVER_REQ_URI = "/contserver/reportException/action";

    /**
     * Analysis event expire time (2days)
     */
    long ANALYSIS_EVENT_KEEP_TIME = 2 * 24 * 60 * 60 * 1000;

    /**
     * Preload Splash Time Interval (10min)
     */
    int PRELOAD_SPLASH_REQ_TIME_INTERVAL = 10 * 60 * 1000;

    /**
     * The sdk server execute timing
     */
    int SYNC_CONFIRM_RESULT_INTERVAL = 60 * 60 * 1000;

    /**
     * Sdk Server Realm and req
     */
    String SDK_SERVER_REALM = "query";

    /**
     * Ends in "/query", matching SDK_SERVER_REALM; change both together.
     */
    String SDK_SERVER_REQ_URI = "/sdkserver/query";

    /**
     * Impression event monitor id prefix
     */
    String IMP_EVENT_MONITOR_ID = "imp_event_monitor_";

    /**
     * User certificate expiration time (d)
     */
    int USER_CLOSE_EXPIRE_TIME = 30;

    /**
     * Lowercase "gzip", the HTTP content-coding token.
     */
    String GZIP = "gzip";

    /**
     * Charset given by name, for APIs that take a String charset name and can throw
     * UnsupportedEncodingException.
     */
    String UTF_8 = "UTF-8";

    /**
     * Numbers that are not automatically assigned when not buried.
     */
    int EVENT_NUMBER_DEF = -111111;

    int MULTIPLY_NUM = 100;

    /**
     * Standard width
     */
    int STANDARD_WIDTH = 720;
    /**
     * OkHttpClient class name
     */
    String OKHTTP_CLASS = "com.huawei.okhttp3.OkHttpClient";

    /**
     * Base unit for ONE_MB_SIZE below.
     */
    int ONE_KB_SIZE = 1024;

    /**
     * 1024 * 1024 = 1048576 is computed in int and only then widened to long. It fits, but a
     * larger product written this way would overflow before widening.
     */
    long ONE_MB_SIZE = 1024 * ONE_KB_SIZE;

    /**
     * Default video area ratio for auto play
     */
    int DEFAULT_VIDEO_AUTO_PLAY_AREA_RATIO = 100;

    /**
     * Default video area ratio for auto stop
     */
    int DEFAULT_VIDEO_AUTO_STOP_AREA_RATIO = 90;

    /**
     * Default video auto play delay
     */
    int VIDEO_AUTO_PLAY_DELAY_DEF = 200;

    /**
     * Same value (300) as FADE_DURATION, but a separate constant, so the two can change
     * independently.
     */
    int ANIM_START_OFFSET_TIME = 300;

    // default connect timeout
    int DEFAULT_CONNECT_TIMEOUT = 10 * ONE_SECOND;

    // default read timeout
    int DEFAULT_READ_TIMEOUT = 10 * ONE_SECOND;

    // continue play dialog will show at this play time
    int CONTINUE_PLAY_TIME_THRESHOLD = 5 * ONE_SECOND;

    /**
     * Float division: 16F / 9F is about 1.778. With int literals, 16 / 9 would truncate to 1.
     */
    float DEFAULT_VIDEO_RATIO = 16F / 9F;

    // automatic switching fade effect time, in milliseconds
    int FADE_DURATION = 300;

    /**
     * Android 10 (Q) is API level 29; compare against Build.VERSION.SDK_INT.
     */
    int ANDROID_Q_API_LEVEL = 29;

    /**
     * Failure reason given as text rather than as an ErrorCode value.
     */
    String FAIL_REASON_SERVICE_DISCONNET = "service disconnected";
}
