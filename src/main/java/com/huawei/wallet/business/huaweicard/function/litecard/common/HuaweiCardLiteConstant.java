/*
 * Holds shared constants for the lite card feature: string status flags, key names, request codes
 * and numeric result and state values. Several entries share a value, so a comparison by value
 * cannot tell them apart. AGREEMENT_SIGNED, FLAG_ENABLED and SCHEDULE_OPEN are all "1",
 * RESPONSE_SUCCESS_CODE and RESULT_SUCCESS are both 200, and NO_RESULT and STATE_UNKNOWN are both
 * -1.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.common;

public class HuaweiCardLiteConstant {
    public static final String AGREEMENT_SIGNED = "1";
    public static final String BEGIN_TIME = "begin_time";
    public static final String BIND_CARD_LIST_KEY = "BIND_CARD_LIST";
    public static final String COIN_TYPE_KEY = "COIN_TYPE";
    public static final String END_TIME = "end_time";
    public static final int EVENT_TYPE_FIRST = 1000;
    public static final int EVENT_TYPE_SECOND = 1001;
    public static final int EVENT_TYPE_THIRD = 1002;
    public static final String FLAG_ENABLED = "1";
    public static final int NO_RESULT = -1;
    /**
     * The three request codes 100, 101 and 102 are distinct, so a result handler can tell the
     * bind, address and ID upload flows apart by the code alone.
     */
    public static final int REQUEST_CODE_ADDRESS = 101;
    public static final int REQUEST_CODE_BIND = 100;
    public static final int REQUEST_CODE_ID_UPLOAD = 102;
    public static final int RESPONSE_SUCCESS_CODE = 200;
    public static final int RESULT_SUCCESS = 200;
    public static final String RESULT_STATUS_KEY = "RESULT_STATUS";
    public static final String SCHEDULE_OPEN = "1";
    public static final int STATE_NONE = 0;
    public static final int STATE_UNKNOWN = -1;
    public static final String STATUS_TWO_STR = "2";
    public static final String SUSPEND_STATUS = "SUSPEND";
    public static final int TRANSACTION_LIMIT = 10000;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_TWO = 2;
    public static final String USER_INFO_KEY = "USER_INFO";
    public static final String USER_TRANSACTION_ID_KEY = "USER_TRANSACTIONID";
    public static final String ZERO_STRING = "0";
}
