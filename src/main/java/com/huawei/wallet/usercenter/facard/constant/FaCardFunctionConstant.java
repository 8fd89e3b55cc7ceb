/*
 * Holds the intent action strings and type names for the card functions, paired by name:
 * PAY_ACTION with PAY_TYPE, RIDE_ACTION with RIDE_TYPE, and so on. The actions use three different
 * package prefixes, so each string must be matched exactly as written. HEALTH_CODE_ACTION ends in
 * FA_NEW_HEALTH_CODE, while its type is plain HEALTH_CODE. MESSAGE_CODE_ACTION is the only action
 * with no type constant.
 */
package com.huawei.wallet.usercenter.facard.constant;

public class FaCardFunctionConstant {
    public static final String CARD_PACKAGE_ACTION = "com.huawei.wallet.intent.action.FA_CARD_PACKAGE";
    public static final String CARD_PACKAGE_TYPE = "CARD_PACKAGE";
    public static final String HEALTH_CODE_ACTION = "com.huawei.wallet.intent.action.FA_NEW_HEALTH_CODE";
    public static final String HEALTH_CODE_TYPE = "HEALTH_CODE";
    public static final String HUAWEI_CARD_ACTION = "com.huawei.pay.intent.action.FA_HUAWEI_CARD";
    public static final String HUAWEI_CARD_TYPE = "HUAWEI_CARD";
    public static final String JOURNEY_CODE_ACTION = "com.huawei.wallet.intent.action.FA_JOURNEY_CODE";
    public static final String JOURNEY_CODE_TYPE = "JOURNEY_CODE";
    public static final String MESSAGE_CODE_ACTION = "com.huawei.wallet.intent.action.FA_MESSAGE_CODE";
    public static final String OPEN_DOOR_ACTION = "com.huawei.nfc.intent.action.FA_OPEN_DOOR";
    public static final String OPEN_DOOR_TYPE = "OPEN_DOOR";
    public static final String PAYMENT_CODE_ACTION = "com.huawei.pay.intent.action.FA_PAYMENT_CODE";
    public static final String PAYMENT_CODE_TYPE = "PAYMENT_CODE";
    public static final String PAY_ACTION = "com.huawei.pay.intent.action.FA_PAY";
    public static final String PAY_TYPE = "PAY";
    public static final String RIDE_ACTION = "com.huawei.nfc.intent.action.FA_RIDE";
    public static final String RIDE_TYPE = "RIDE";
    public static final String SCAN_ACTION = "com.huawei.wallet.intent.action.FA_SCAN";
    public static final String SCAN_TYPE = "SCAN";
    /**
     * The two state values are strings, "1" and "2", not ints.
     */
    public static final String STATE_ONE = "1";
    public static final String STATE_TWO = "2";
    public static final String SWIPE_ACTION = "com.huawei.nfc.intent.action.FA_SWIPE";
    public static final String SWIPE_TYPE = "SWIPE";
}
