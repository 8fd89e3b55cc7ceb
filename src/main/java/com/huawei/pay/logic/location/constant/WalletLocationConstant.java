/*
 * Shared constants for the location code: request codes, timeouts, fallback coordinates,
 * preference keys, geometry values, and code sets for modes and results; WalletLocationUtil reads
 * several of them.
 */
package com.huawei.pay.logic.location.constant;

/**
 * 地理位置相关常量
 */

public class WalletLocationConstant {
    public static final String EMPTY_STRING = "";

    public static final double ZERO_DOUBLE = 0.0D;

    public static final int LOCATION_REQUEST_CODE = 1000;

    public static final int LOCATION_PERMISSION_REQUEST_CODE = 1001;

    /**
     * WalletLocationUtil.startHmsSettingResolution passes this as the request code for the HMS
     * settings resolution.
     */
    public static final int HMS_SETTING_REQUEST_CODE = 90998;

    public static final int TIMEOUT_MS = 5000;

    /**
     * The parse methods return this and DEFAULT_LONGITUDE only when non-empty text fails to parse.
     */
    public static final double DEFAULT_LATITUDE = 39.92;

    public static final double DEFAULT_LONGITUDE = 116.46;

    // 5分钟
    public static final int LOCATION_CACHE_TIMEOUT_MS = 300000;

    public static final double UNIT_VALUE = 1.0;

    public static final double HALF_CIRCLE_DEGREES = 180.0;

    // 地球半径平均值km
    public static final double EARTH_RADIUS_KM = 6378.137;

    // 坐标点距离缩放倍数
    public static final double DISTANCE_SCALE = 10000.0;

    /**
     * WalletLocationUtil stores encrypted values in BasePreferences under these three keys;
     * renaming any of them makes already stored values unreadable through the getters.
     */
    public static final String CITY_KEY = "wallet_location_city";

    public static final String CITY_CODE_KEY = "wallet_location_citycode";

    public static final String AD_CODE_KEY = "wallet_location_adcode";

    /**
     * WalletLocationUtil.truncateToAdcode uses this as both the minimum input length and the cut
     * length.
     */
    public static final int ADCODE_LENGTH = 6;

    public static final String MOCK_LOCATION_KEY = "mockLocation";

    /**
     * 定位模式
     */
    public interface LocationMode {
        String GPS_MODE = "GPS";
        String WIFI_MODE = "WIFI";
        String OTHER_MODE = "OTHER";
    }

    public interface Mode {
        int MODE_200 = 200;
        int MODE_102 = 102;
        int MODE_100 = 100;
    }

    /**
     * 定位结果
     */
    public interface ResultCode {
        int ERROR_CODE_10001 = 10001;
        int ERROR_CODE_10002 = 10002;
        int ERROR_CODE_10003 = 10003;
        int ERROR_CODE_90001 = 90001;
        int ERROR_CODE_90002 = 90002;
        int ERROR_CODE_90003 = 90003;
        int ERROR_CODE_90004 = 90004;
        int ERROR_CODE_90005 = 90005;
        int ERROR_CODE_91000 = 91000;
        int ERROR_CODE_91001 = 91001;
        int SUCCESS = 0;
    }
}
