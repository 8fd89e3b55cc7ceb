/*
 * Holds shared constants for ad and service-card screens: integer ad type codes 0 to 8 whose
 * meanings the comment below lists, lower-case string names for sections and card types, and
 * upper-case WALLET_CARKEY identifiers for banner and icon slots. All members are public static
 * final, so callers compare against these values rather than raw literals.
 */
package com.huawei.wallet.customview.servicecard.goodsrecyclerview.constant;

public class AdConstant {
    // 0：静态 1：动态 2：H5 3：小程序 4：Deeplink 5：ReadingDetailList 6：ADTTMList 7：Broadcaster 8：天气
    // 0:静态广告
    public static final int AD_TYPE_0 = 0;

    // 1:动态广告
    public static final int AD_TYPE_1 = 1;

    //  2:H5
    public static final int AD_TYPE_2 = 2;

    //  3:小程序
    public static final int AD_TYPE_3 = 3;

    // 4:Deeplink
    public static final int AD_TYPE_4 = 4;

    //  5：ReadingDetailList
    public static final int AD_TYPE_5 = 5;

    //  6:ADTTMList
    public static final int AD_TYPE_6 = 6;

    //  7：Broadcaster
    public static final int AD_TYPE_7 = 7;

    // 8:天气
    public static final int AD_TYPE_8 = 8;

    /**
     * Lower-case section and card-type keys; their values match their constant names in lower
     * case, unlike the CARKEY group below.
     */
    public static final String GUESS_YOU_NEED = "guess_you_need";

    public static final String DAILY_INTEREST = "daily_interest";

    public static final String ICON_LIST = "icon_list";

    public static final String GET_COUPONS = "get_coupons";

    public static final String TYPE_DISCOUNT_GOODS = "type_discount_goods";

    public static final String TYPE_RECOMMENDATIONS = "type_recommendations";

    public static final String TYPE_PPS_BANNER = "type_pps_banner";

    public static final String TYPE_SERVICECARD_BANNER = "type_servicecard_banner";

    public static final String TYPE_WEIBO_BANNER = "type_weibo_banner";


    /**
     * CARKEY slot identifiers: each value adds a WALLET_ prefix to the constant name, so code
     * matching on the string must use the value, not the name.
     */
    public static final String CARKEY_DETAIL_BANNER = "WALLET_CARKEY_DETAIL_BANNER";

    public static final String CARKEY_DETAIL_ICON = "WALLET_CARKEY_DETAIL_ICON";

    public static final String CARKEY_SWIPE_BANNER = "WALLET_CARKEY_SWIPE__BANNER";

    public static final String CARKEY_SWIPE_ICON = "WALLET_CARKEY_SWIPE_ICON";

    public static final String CARKEY_SWIPE_R_BANNER = "WALLET_CARKEY_SWIPE_R_BANNER";

    public static final String CARKEY_SWIPE_RESULT_ICON = "WALLET_CARKEY_SWIPE_RESULT_ICON";

    public static final String CARKEY_WRITE_R_BANNER = "WALLET_CARKEY_WRITE_R_BANNER";

    public static final String CARKEY_WRITE_RESULT_ICON = "WALLET_CARKEY_WRITE_RESULT_ICON";
}
