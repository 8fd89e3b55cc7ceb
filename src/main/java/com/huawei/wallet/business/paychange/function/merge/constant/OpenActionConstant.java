/*
 * Integer and long constants for the merged open-account flow: action codes, a timeout in
 * milliseconds, step and retry counts, length limits, enabled flags, and request and result codes
 * for screens started for a result. The class holds no state and no behaviour.
 */
package com.huawei.wallet.business.paychange.function.merge.constant;

public class OpenActionConstant {
    public static final int ACTION_OPEN_BANK_ACCOUNT = 308;
    public static final int ACTION_CHECK_BANK_NUM = 309;
    public static final int ACTION_OPEN_CARD = 313;
    public static final int ACTION_SIGN_AGREEMENT = 531;
    public static final long DEFAULT_TIMEOUT_MS = 400L;
    public static final int STEP_COUNT = 4;
    public static final int MAX_RETRY_COUNT = 6;
    /**
     * 40 * 1000 gives 40000 ms, that is 40 seconds, held as an int while DEFAULT_TIMEOUT_MS is a
     * long.
     */
    public static final int REQUEST_TIMEOUT_MS = 40 * 1000;
    public static final int CODE_LENGTH = 16;
    public static final int FLAG_ENABLED = 1;
    public static final int STATE_ENABLED = 1;
    public static final int MIN_ADDRESS_LENGTH = 18;

    /**
     * 0xC13 and 0xC14 are 3091 and 3092, so the two request codes are distinct.
     */
    public static final int REQUEST_CODE_CHECK_CARD = 0xC13;
    public static final int REQUEST_CODE_SMS_VERIFY = 0xC14;
    public static final int RESULT_CODE_SUCCESS = 1001;
    public static final int RESULT_CODE_FAIL = 1002;
    public static final int RESULT_CODE_CANCEL = 1003;
}
