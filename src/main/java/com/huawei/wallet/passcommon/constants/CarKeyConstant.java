/*
 * Holds constants for car-key passes: pass-type identifiers, preference and extra key names,
 * string codes, applet identifiers, control flags and default car-model labels. Every pass type
 * starts with "hwpass." and belongs to either the "stdcarkey" family or the "carkey" family.
 */
package com.huawei.wallet.passcommon.constants;

public class CarKeyConstant {
    public static final String PASS_TYPE_BLUECARK_PARTNER = "hwpass.stdcarkey.bluecark.avatr";
    public static final String PASS_TYPE_BLUECART_PARTNER = "hwpass.stdcarkey.bluecart.avatr";
    public static final String PASS_TYPE_PARTNER_CAR_KEY_PROD = "hwpass.stdcarkey.lixiang.prod";
    public static final String PASS_TYPE_PARTNER_CAR_KEY_TEST = "hwpass.stdcarkey.lixiang.test";
    public static final String PASS_TYPE_BLUE_CAR_KEY_IMP = "hwpass.stdcarkey.bluecarkey.imp";
    public static final String PASS_TYPE_BLUE_CAR_KEY_UAT = "hwpass.stdcarkey.bluecarkey.uat";
    public static final String PASS_TYPE_IM_KEY_PRD = "hwpass.stdcarkey.imkey.prd";
    public static final String PASS_TYPE_IM_KEY_UAT = "hwpass.stdcarkey.imkey.uat";
    public static final String KEY_CAR_KEY_SN = "car_key_sn";
    public static final int CAR_KEY_SN_FLAG = 1;
    /**
     * VALUE_ON and VALUE_OFF are the strings "1" and "0", not booleans, so they are compared as
     * text with equals.
     */
    public static final String VALUE_ON = "1";
    public static final String VALUE_OFF = "0";
    /**
     * This key prefix ends in an underscore; a full key is formed by appending a suffix to it.
     */
    public static final String KEY_REMOTE_CAR_KEY_APPLY_SUCCESS_PREFIX = "remoteCarKeyApplySuccess_";
    /**
     * The three remote-apply states are 0 for none, 1 for success and 2 for failure.
     */
    public static final int REMOTE_APPLY_STATE_NONE = 0;
    public static final int REMOTE_APPLY_STATE_SUCCESS = 1;
    public static final int REMOTE_APPLY_STATE_FAIL = 2;
    public static final String KEY_IS_AUTO_PAIR = "isAutoPair";
    public static final String KEY_BLE_TIMEOUT_REFRESH_MAC = "bleTimeoutRefreshMac";
    public static final String KEY_IS_NEED_CLEAR_APPLET_WHEN_OPEN_CAR_KEY = "isNeedClearAppletWhenOpenCarKey";
    public static final String ACTION_CAR_KEY_OPEN = "carKeyOpen";
    public static final String ACTION_CAR_KEY_DELETE = "carKeyDelete";
    /**
     * Each CODE_ constant is a string named after its own value, so "20" is text and is not the
     * int 20.
     */
    public static final String CODE_ALL_F = "FFFF";
    public static final String CODE_0226 = "0226";
    public static final String CODE_20 = "20";
    public static final String CODE_21 = "21";
    public static final String CODE_22 = "22";
    public static final String PASS_TYPE_STD_CAR_KEY = "hwpass.stdcarkey.std";
    public static final String CODE_23 = "23";
    public static final String KEY_STD_CAR = "key_stdcar";
    public static final String CODE_24 = "24";
    public static final String PASS_TYPE_BLUE_CAR_KEY = "hwpass.stdcarkey.bluecarkey.AITQ";
    public static final String CODE_25 = "25";
    /**
     * Kept as an eight-digit string so its leading zero survives.
     */
    public static final String DEFAULT_APPLET_VERSION = "02010101";
    public static final String CODE_26 = "26";
    public static final String PASS_TYPE_OEM_CAR_KEY = "hwpass.carkey.byd";
    public static final String CODE_27 = "27";
    public static final String KEY_CAR = "key_car";
    public static final String CODE_28 = "28";
    /**
     * Applet identifiers are hexadecimal strings. This one and the sub-brand one are 32 characters
     * (16 bytes), while STD_CAR_KEY_AID is 26 characters (13 bytes).
     */
    public static final String OEM_CAR_KEY_AID = "425944494B425944494B010101020001";
    public static final String CODE_29 = "29";
    public static final String OEM_SUB_BRAND_CAR_KEY_AID = "A000000836444E5A444B010101020001";
    public static final String STD_CAR_KEY_AID = "A00000086849434345444B7631";
    /**
     * The control flags are distinct powers of two, so several fit in one int without overlap. For
     * example, CONTROL_FLAG_1 | CONTROL_FLAG_4 is 5, and (5 & CONTROL_FLAG_4) != 0 tests for flag
     * 4.
     */
    public static final int CONTROL_FLAG_1 = 1;
    public static final int CONTROL_FLAG_2 = 2;
    public static final int CONTROL_FLAG_4 = 4;
    public static final int CONTROL_FLAG_8 = 8;
    public static final int CONTROL_FLAG_16 = 16;
    public static final String KEY_CAR_MODEL = "carModel";
    /**
     * The two car-model labels share the prefix "default", so a startsWith("default") test matches
     * both.
     */
    public static final String CAR_MODEL_DEFAULT = "default";
    public static final String CAR_MODEL_DEFAULT_PHONE = "default-phone";
    public static final String KEY_CONTROL_VALUE = "controlValue";
    public static final String PASS_TYPE_OEM_SUB_BRAND_CAR_KEY = "hwpass.carkey.denza";
    public static final String PASS_TYPE_OEM_HIGH_END_CAR_KEY = "hwpass.carkey.yangwang";
    /**
     * Package names and app ids come in pairs: one pair for the main OEM app and one for its
     * sub-brand.
     */
    public static final String OEM_APP_PACKAGE_NAME = "com.byd.aeri.caranywhere";
    public static final String OEM_APP_ID = "YOUR_OEM_APP_ID";
    public static final String OEM_SUB_BRAND_APP_PACKAGE_NAME = "com.byd.denzadilink";
    public static final String OEM_SUB_BRAND_APP_ID = "YOUR_OEM_SUB_BRAND_APP_ID";
    public static final String PASS_TYPE_BLUE_CAR_KEY_XNY1 = "hwpass.stdcarkey.bluecarkey.xny1";
    public static final String PASS_TYPE_BLUE_CAR_KEY_CA1 = "hwpass.stdcarkey.bluecarkey.ca1";
}
