/*
 * Shared string values for promotion handling: type names, result codes, JSON keys and activity
 * types.
 */
package com.huawei.petalpay.userapi.api.mkt;

/**
 * promotion constants
 */
public class PromotionConstant {
    /**
     * PromotionInfo.getPromotionType always returns TYPE_PROMOTION.
     */
    public static final String TYPE_COUPON = "COUPON";
    public static final String TYPE_VOUCHER = "VOUCHER";
    public static final String TYPE_PROMOTION = "PROMOTION";
    public static final String PROMOTION_RESULT_SUCCESS = "SUCCESS";
    public static final String PROMOTION_RESULT_NO_CONDITION = "NO_CONDITION";
    public static final String PROMOTION_RESULT_OTHER = "OTHER";
    /**
     * These are keys looked up in a promotion's showMsg JSON; PromotionInfo.getPromotionTitle
     * reads CASHIER_INFO through getDisplayMsgByKey.
     */
    public static final String CASHIER_INFO = "cashierInfo";
    public static final String CASHIER_DISPLAY = "cashierDisplay";
    public static final String CORNER_TEXT = "cornerText";
    public static final String PROMOTION_DESC = "promotionDesc";
    public static final String PROMOTION_URL = "promotionUrl";
    public static final String DETAIL_LINK = "detailLink";
    public static final String NOT_USE_ID = "00000000";
    public static final String PROMO_FAILED = "PROMO_FAILED";
    /**
     * PromotionInfo.isAvail4pay matches these against activityType and subActivityType using
     * TextUtils.equals, which is case-sensitive.
     */
    public static final String ACTIVITY_TYPE_BINDCARD_REWARD = "BINDCARD_REWARD_BACK";
    public static final String ACTIVITY_TYPE_DISCOUNT = "DISCOUNT";
    public static final String SUB_ACTIVITY_TYPE_FIXED_DISCOUNT = "FIXED_DISCOUNT";
}
