/*
 * Holds shared constants for the pay code: yes/no answers, levels, result markers and scene and
 * state codes kept as strings. It also holds package names of related apps, preference and extra
 * keys, a request timeout and numeric error codes.
 */
package com.huawei.pay.util.common;

public class Constant {

    public static final String ANSWER_NO = "NO";

    public static final String ANSWER_YES = "YES";

    public static final int LEVEL_1 = 1;

    public static final int LEVEL_2 = 2;

    public static final int LEVEL_3 = 3;

    public static final String RESULT_EMPTY = "EMPTY";

    public static final String RESULT_ERROR = "ERROR";

    public static final String RESULT_LESS = "LESS";

    public static final String RESULT_NULL = "NULL";

    /**
     * Scene codes are strings, so callers must compare them by value with equals.
     */
    public static final String SCENE_16 = "16";

    public static final String SCENE_20 = "20";

    public static final String SCENE_21 = "21";

    public static final String SCENE_3 = "3";

    public static final String SCENE_4 = "4";

    public static final String SCENE_5 = "5";

    public static final String SCENE_15 = "15";

    /**
     * State codes are strings as well, and several share a value with a scene code: STATE_3 and
     * SCENE_3 are both "3", so a value check alone does not tell the two apart.
     */
    public static final String STATE_0 = "0";

    public static final String STATE_1 = "1";

    public static final String STATE_2 = "2";

    public static final String STATE_3 = "3";

    public static final String STATE_4 = "4";

    public static final String STATE_5 = "5";

    public static final String STATE_6 = "6";

    public static final String STATE_10 = "10";

    public static final String STATE_11 = "11";

    public static final String STATE_12 = "12";

    public static final String STATE_13 = "13";

    public static final String STATE_14 = "14";

    public static final String STATE_16 = "16";

    public static final String STATE_18 = "18";

    /**
     * STATE_1_FLAG, STATE_1, STATE_1_OBJECT and FLAG_ONE_TEXT all hold "1", so they are equal to
     * one another.
     */
    public static final String STATE_1_FLAG = "1";

    /**
     * Same value as WALLET_PACKAGE below and as FusionField.WALLET_PACKAGE_NAME.
     */
    public static final String WALLET_APP_PACKAGE = "com.huawei.wallet";

    /**
     * Fields declared in an interface are implicitly public, static and final, so these act as
     * plain constants grouped under AuthCodeType.
     */
    public interface AuthCodeType {

        public static final String AUTH_CODE_EMPTY = "";

        public static final String AUTH_CODE_VERSION = "v1";

    }


    public static final String CALLING_PID_KEY = "CallingPid";


    public static final String DEFAULT_VERSION_STRING = "10.0";


    public static final boolean FLAG_ENABLED = true;

    public static final int REQUEST_TIMEOUT = 900;

    /**
     * An empty string, not null, so it can be used without a null check.
     */
    public static final String EMPTY_TEXT_VALUE = "";

    public static final String FLAG_ONE_TEXT = "1";
    public static final String FLAG_TWO_TEXT = "2";

    public static final String HMS_PACKAGE = "com.huawei.hms";

    public static final String HWID_PACKAGE = "com.huawei.hwid";

    public static final String HWPAY_PACKAGE = "com.huawei.android.hwpay";

    public static final String LOGIN_CHANNEL_KEY = "loginChannel";

    public static final String PAY_INIT_PARAMS_KEY = "payInitParams";

    public static final String PAY_MODULE = "pay";

    public static final String STATE_1_OBJECT = "1";

    public static final int SDK_VERSION_23 = 23;

    public static final String THIRD_PHONE_CHANGE_SP_KEY = "is_third_phone_account_change";


    public static final String WALLET_PACKAGE = "com.huawei.wallet";

    public static final String PAY_APP_ID = "YOUR_APP_ID";


    public static final String LIMIT_BALANCE_SP_KEY = "sp_key_limit_balance_amount";

    public static final String VMALL_PACKAGE = "com.vmall.client";

    public static final int ERROR_CODE_20000003 = 20000003;
    public static final int ERROR_CODE_20000006 = 20000006;


}
