/*
 * Key names for membership card fields and reporting, numeric status codes as ints, and fixed
 * phone numbers used by membership card code.
 */
package com.huawei.wallet.pass.membership.common.constant;

public class MembershipCardConstant {
    /**
     * CARD_STYLE through CARD_DETAIL repeat the values of the like-named fields in
     * MemberShipConstant.
     */
    public static final String CARD_STYLE = "cardStyle";
    public static final String CARD_CLASS = "cardClass";
    public static final String CARD_LEVEL = "cardLevel";
    public static final String CARD_NUMBER = "cardNumber";
    public static final String IS_HIDE_CARD_NUMBER = "isHideCardNumber";
    public static final String CARD_DETAIL = "cardDetail";
    public static final String CONTACT_PHONE = "contactPhone";
    public static final String USERNAME = "username";
    /**
     * These codes are ints, whereas MemberShipConstant.STATUS_CODE_503 is a long with the same
     * value.
     */
    public static final int STATUS_CODE_501 = 501;
    public static final int STATUS_CODE_502 = 502;
    public static final int STATUS_CODE_503 = 503;
    public static final int STATUS_CODE_504 = 504;
    public static final int STATUS_CODE_505 = 505;
    public static final int STATUS_CODE_506 = 506;
    public static final int STATUS_CODE_507 = 507;
    public static final int STATUS_CODE_1001 = 1001;
    /**
     * Both names hold the same string, so either one refers to the same stored or reported entry.
     */
    public static final String KEY_REPORT_MEMBERSHIP_INFO = "key_report_membership_info";
    public static final String REPORT_MEMBERSHIP_INFO_KEY = "key_report_membership_info";
    public static final String SERVICE_CARD_CLICK_KEY = "servicecard_click_key";
    public static final int STATUS_CODE_1000 = 1000;
    public static final int STATUS_CODE_101 = 101;
    public static final String LIST_SUFFIX = "List";
    public static final String HOTLINE_PHONE = "4001234567";
    public static final String SERVICE_PHONE = "4007654321";
    public static final String VACCINATION_RECORD = "vaccinationRecord";
}
