/*
 * Shared string and integer constants for the member card code: payment type names, two-character
 * and numeric result codes, Y/F flags, bit and swipe mode values, millisecond timings, and nested
 * groups of event result statuses and event ids. MemberDisplayManager reads EventId and
 * PAYMENT_CODE_REFRESH_MS from here.
 */
package com.huawei.wallet.member;

public class MemberConstant {
    public static final String KEY_MEMBER_PAYMENT_MODE = "key_member_payment_mode";

    public static final String HUAWEI_PAY_APP_TYPE = "HUAWEI_PAY_APP";

    public static final String UNION_HUAWEI_APP_PAY_TYPE = "UNION_HUAWEI_APP_PAY";

    public static final String HUAWEI_WECHAT_APP_PAY_TYPE = "HUAWEI_WECHAT_APP_PAY";

    public static final String REPORT_SWIPE_FLAG_ACTION = "REPORT_ACTION_SWIPE_FLAG";

    public static final int STATE_DISABLED = 0;

    public static final int STATE_ENABLED = 1;

    public static final String RESULT_CODE_OK = "00";

    public static final String FLAG_YES = "Y";

    public static final String FLAG_NO = "F";

    public static final String RESULT_CODE_10000 = "10000";

    public static final String RESULT_CODE_10001 = "10001";

    public static final String RESULT_CODE_10002 = "10002";

    public static final String RESULT_CODE_10003 = "10003";

    /**
     * Two seconds, given in milliseconds like the other timing value below.
     */
    public static final int SWIPE_DELAY_MS = 2000;

    /**
     * Sixty seconds; checkAndUpdateSilverMerchantPaymentCode reopens the silver merchant payment
     * code once this much time has passed since lastCheckTime, otherwise it schedules the
     * remainder.
     */
    public static final int PAYMENT_CODE_REFRESH_MS = 60000;

    /**
     * The values 1, 2 and 4 are distinct powers of two, so they can be combined with bitwise OR
     * and tested apart with AND, e.g. 1 | 4 = 5.
     */
    public static final int FLAG_BIT_1 = 1;

    public static final int FLAG_BIT_2 = 2;

    public static final int FLAG_BIT_3 = 4;

    public static final int SWIPE_MODE_1 = 1;

    public static final int SWIPE_MODE_2 = 2;

    public static final int SWIPE_MODE_3 = 3;

    public static class EventResult {
        public static final String STATUS_SUCCESS = "1";

        public static final String STATUS_FAILED = "0";

        public static final String STATUS_PENDING = "2";

        public static final String STATUS_CANCELLED = "-1";

        public static final String STATUS_ERROR = "-2";
    }

    public static class EventId {
        public static final String EVENT_00 = "event_00";

        public static final String EVENT_01 = "event_01";

        public static final String EVENT_02 = "event_02";
    }
}
