/*
 * Shared string constants for record handling: separators for preference and map keys, preference
 * flag values, record code markers, and ContentValues keys for the chip record query.
 */
package com.huawei.wallet.transportationcard.function.record;

public class RecordConstant {

    public static final String PIPE = "|";
    public static final String COMMA = ",";
    public static final String DASH = "-";
    public static final String COLON = ":";

    public static final String RESULT_READ_RECORD = "result_read_record";

    public static final String TRANSACTION_TIME_KEY = "transactionTime";

    public static final String TRANS_NO_LASTED_FLAG = "transNo_lasted";

    public static final String TRANS_NO_CURRENT_SWIPE_FLAG = "transNo_current_swipe";

    public static final String READ_RECORD_RESULT = "read_record_result";

    /**
     * isHciRecordCode and isNormalRecordCode test these with contains, so they match anywhere in a
     * code.
     */
    public static final String HCI_RECORD_CODE = "0105";
    public static final String SECOND_RECORD_CODE = "0106";
    public static final String ISSUER_ID_KEY = "issuerId";
    public static final String RECORD_STATUS_KEY = "recordStatus";
    public static final String IS_MULTI_READABLE_KEY = "isMultiReadable";

    public static final String VALUE_ONE = "1";
    public static final String VALUE_TWO = "2";
}
