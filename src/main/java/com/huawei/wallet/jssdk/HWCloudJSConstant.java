/*
 * Integer return codes for the JS bridge: JS_CONFIG_* codes report configuration results and
 * JS_RET_* codes report method calls, plus two numeric limits on listen events.
 */
package com.huawei.wallet.jssdk;

public class HWCloudJSConstant {
    public static final int JS_CONFIG_RET_CODE_AUTH_FAILURE = 10;
    public static final int JS_CONFIG_RET_CODE_GW_ERROR = 14;
    public static final int JS_CONFIG_RET_CODE_NET_ERROR = 11;
    public static final int JS_CONFIG_RET_CODE_NO_NET = 12;
    public static final int JS_CONFIG_RET_CODE_PARSE_PARAM_ERROR = 13;
    public static final int JS_CONFIG_RET_CODE_SUC = 0;
    /**
     * Values 10 and 13 repeat the config codes, so the code alone does not tell a config result
     * from a call result.
     */
    public static final int JS_RET_CODE_METHOD_NOT_AUTH = 10;
    public static final int JS_RET_CODE_NO_METHOD = 12;
    public static final int JS_RET_CODE_OTHER_ERROR = 9999;
    public static final int JS_RET_CODE_PARSE_PARAM_ERROR = 13;
    public static final int MAXLISTENEVENTLENGTH = 64;
    public static final int MAXLISTENEVENTNUM = 50;
}
