package com.huawei.openalliance.ad.constant;

import com.huawei.openalliance.ad.annotations.OuterVisible;

/**
 * Error code definition
 */
@OuterVisible
public interface ErrorCode {

    /**
     * failure error code(-1)
     */
    int ERROR_CODE_FAIL = -1;

    /**
     * the error code when ad load timeout
     */
    int ERROR_CODE_AD_LOAD_TIMEOUT = -2;

    /**
     * the error code when fail to display
     */
    int ERROR_CODE_FAIL_TO_DISPLAY_AD = -3;

    /**
     * request parameters in invalid error code(-4)
     */
    int ERROR_CODE_EMPTY_REQ_PARAM = -4;

    /**
     * Null ad view passed in Ad content rsp error code(497)
     */
    int ERROR_CODE_NULL_AD_VIEW = 497;

    /**
     * No cache ad error code(498)
     */
    int ERROR_CODE_NO_CACHE_AD = 498;

    /**
     * other error code(499)
     */
    int ERROR_CODE_OTHER = 499;

    /**
     * The error code for parameter errors
     */
    int ERROR_CODE_PARAMS = 1000;

    /**
     * the error code when the adid in the request params was not built in.
     */
    int ERROR_CODE_WRONG_ADID = 423;

    /**
     * User declaration code that is not authorized
     */
    int ERROR_CODE_USER_PROTOCOL_NOT_CONFIRMED = -100;

    /**
     * code for attaint disturb
     */
    int ERROR_CODE_TRIGGER_DISTURB = 496;

    /**
     * adid only test code
     */
    int ERROR_CODE_ONLY_TEST = 425;

    /**
     * success error code(200)
     */
    int ERROR_CODE_SUCCESS = 200;

    /**
     * no ad error code(204)
     */
    int ERROR_CODE_NO_AD = 204;

    /**
     * error code when there is no user info
     */
    int ERROR_CODE_NO_USERINFO = 442;

    /**
     * error code when only part of the ads are returned
     */
    int ERROR_CODE_PART_AD = 206;

    /**
     * inner error
     */
    int ERROR_CODE_INNER = 500;

    /**
     * the error code when the device api level is too low.
     */
    int ERROR_CODE_LOW_API = 1001;

    /**
     * the error code when no adid was found in the request params
     */
    int ERROR_CODE_NO_ADID = 421;

    /**
     * the error code when there was no id field in the request params
     */
    int ERROR_CODE_NO_ID = 402;

    /**
     * the error code when there was no content in the request returned
     */
    int ERROR_CODE_NO_MATCH = 424;

    /**
     * the error code when there was no package field in the request params
     */
    int ERROR_CODE_NO_PACKAGE = 432;

    /**
     * the error code when there was no sdkver field in the request params
     */
    int ERROR_CODE_NO_SDKVERSION = 407;

    /**
     * the error code when the request format is wrong
     */
    int ERROR_CODE_WRONG_FRMATE = 400;

    /**
     * the error code when the ID did not match with the ad type in the request params
     */
    int ERROR_CODE_WRONG_TYPE = 401;

    /**
     * the error code when the version did not match
     */
    int ERROR_CODE_WRONG_VERSION = 403;

    /**
     * the error code when the SDKVERSION did not match
     */
    int ERROR_CODE_WRONG_SDKVERSION = 408;

    /**
     * the error code when the sigtool failed.
     */
    int ERROR_SIGTOOL_FAIL = 610;

    /**
     * the error code when the ad file format is invalid
     */
    int ERROR_INVALID_FORMAT = 600;

    /**
     * the error code when request native ad params invalid
     */
    int ERROR_INVALID_PARAM = 601;

    /**
     * the error code when sign failed.
     */
    int ERROR_SIGN_FAIL = 611;

    /**
     * the error code when write failed.
     */
    int ERROR_WRITE_FAIL = 612;

    /**
     * banner ad is canceled.
     */
    int ERROR_BANNER_AD_CANCEL = 705;

    /**
     * banner ad expired, will not automatic load, please load again.
     */
    int ERROR_BANNER_AD_EXPIRE = 704;

    /**
     * there is no ad content
     */
    int ERROR_NATIVE_AD_NO = 700;

    /**
     * ad is loading
     */
    int ERROR_NATIVE_AD_LOADING = 701;

    /**
     * the error code when there was no id field in the request adIds
     */
    int ERROR_EMPTY_AD_IDS = 702;

    /**
     * the error code when there was an invalid id in the request adIds
     */
    int ERROR_INVALID_AD_IDS = 703;

    /**
     * Placement ad is loading
     */
    int ERROR_PLACEMENT_AD_LOADING = 801;

    /**
     * Placement ad not exist
     */
    int ERROR_PLACEMENT_AD_NO = 800;

    /**
     * adIds in ad slot is empty
     */
    int ERROR_PLACEMENT_EMPTY_AD_IDS = 802;

    /**
     * the error code when request Placement ad params invalid
     */
    int ERROR_PLACEMENT_INVALID_PARAM = 804;

    /**
     * there is no reward ad content
     */
    int ERROR_REWARD_AD_NO = 900;

    /**
     * reward ad is loading
     */
    int ERROR_REWARD_AD_LOADING = 901;

    /**
     * the error code when there was no id field in the reward request adIds
     */
    int ERROR_REWARD_EMPTY_AD_IDS = 902;
}
