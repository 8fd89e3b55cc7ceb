/*
 * Holds the string keys for view-cache entries. PreLoadLocalDataManager compares cache item keys
 * with SUPPORT_HUAWEIPAY_KEY and SUPPORT_BUSINESS_VALUE_KEY to choose which entries to parse into
 * its Huawei Pay flag and business map.
 */
package com.huawei.wallet.usercenter.viewcache;

public class Contants {
    /**
     * Keys are matched with String.equals, so each value must be unique. If two constants shared a
     * value, getDataValue would return the same first matching item for both.
     */
    public static final String SHOW_ONE_CARD_KEY = "key_show_one_card";
    public static final String TRANSPORTATION_DATA_VALUE_KEY = "key_transportation_data_value";
    public static final String OPAY_BANK_DATA_VALUE_KEY = "key_opay_bank_data_value";
    public static final String BANK_DATA_VALUE_KEY = "key_bank_data_value";
    public static final String KEY_DATA_VALUE_KEY = "key_key_data_value";
    public static final String MEMBERSHIP_DATA_VALUE_KEY = "key_membership_data_value";
    public static final String GIFT_DATA_VALUE_KEY = "key_gift_data_value";
    public static final String OVERSEA_LOYALTY_DATA_VALUE_KEY ="key_oversea_loyalty_data_value";

    public static final String TICKET_DATA_VALUE_KEY ="key_ticket_data_value";

    /**
     * When read through PreLoadLocalDataManager.isSupport, a key counts as on only if its cached
     * value is exactly "1". Any other value, or no entry at all, gives false.
     */
    public static final String SHOW_OVERSEA_LOYALTY_KEY = "key_show_oversea_loyalty";
    public static final String SHOW_OVERSEA_GIFT_KEY = "key_show_oversea_gift";
    public static final String SHOW_OVERSEA_COUPON_KEY = "key_show_oversea_coupon";
    public static final String SHOW_OVERSEA_BOARDING_PASS_KEY = "key_show_oversea_boarding_pass";
    public static final String SHOW_OVERSEA_TRANSIT_PASS_KEY = "key_show_oversea_transit_pass";
    /**
     * These two values lack the key_ prefix the others use. Matching is exact, so changing any
     * string here stops existing entries saved under the old text from being found.
     */
    public static final String WHETHER_SHOW_ADD_CARD_GUID = "WhetherShowAddCardGuid";
    public static final String SHOW_ADD_CARD_GUID_TIMES = "ShowAddCardGuidTimes";



    /**
     * Its cached value becomes supportHuaweiPay through parseSupportFlag, where only "1" means
     * true.
     */
    public static final String SUPPORT_HUAWEIPAY_KEY = "key_support_huaweipay";
    public static final String SUPPORT_BUSINESS_KEY = "key_support_business";
    /**
     * Its cached value must be a JSON object. It is parsed into businessValues, and an unparsable
     * value leaves the previous map in place.
     */
    public static final String SUPPORT_BUSINESS_VALUE_KEY = "key_support_business_value";
    public static final String SUPPORT_CTID_KEY = "key_support_ctid";
    public static final String SUPPORT_CTID_VALUE_KEY = "key_support_ctid_value";
    public static final String SUPPORT_EID_KEY = "key_support_eid";
    public static final String SUPPORT_EID_VALUE_KEY = "key_support_eid_value";
    public static final String SUPPORT_OCR_KEY = "key_support_ocr";
    public static final String SUPPORT_OCR_VALUE_KEY = "key_support_ocr_value";
    public static final String SUPPORT_SERVICE_COUNTRY_KEY = "key_support_service_country";
    public static final String SUPPORT_PAY_CHANGE_KEY = "key_support_pay_change";
    public static final String SUPPORT_DRIVER_KEY = "key_support_driver";
    public static final String SUPPORT_DRIVER_VALUE_KEY = "key_support_driver_value";
    public static final String SUPPORT_DRIVING_KEY = "key_support_driving";
    public static final String SUPPORT_OTHER_VALUE_KEY = "key_support_other_value";
    public static final String SUPPORT_OTHER_KEY = "key_support_other";
    public static final String SUPPORT_HKANDMACAO_KEY = "key_support_hkandmacao";
    public static final String SUPPORT_IDCARD_KEY = "key_support_idcard";

        public static final String SHOW_TRANSPORTATION_KEY = "key_show_transportation";

    public static final String SHOW_NOPAY_BANK_KEY = "key_show_nopay_bank";
    public static final String SHOW_BANK_KEY = "key_show_bank";
    public static final String SHOW_KEY_KEY = "key_show_key";
    public static final String SHOW_MEMBERSHIP_KEY = "key_show_membership";
    public static final String SHOW_GIFT_KEY = "key_show_gift";
    public static final String SHOW_TICKET_KEY = "key_show_ticket";
}
