/*
 * Shared string keys, card type names, intent bundle extra names, guide page paths and a few
 * numeric settings for the membership pass screens. Most fields are fixed literals. The fields
 * filled from MembershipServiceCardConfig and the cloud resource URL are computed once, when this
 * class is first initialized, so the device check and base URL they depend on are read only at
 * that moment. Several names repeat values that also appear in MembershipCardConstant and
 * OverseaMembershipContants.
 */
package com.huawei.wallet.pass.membership.common.constant;

import com.huawei.oto.server.ServerConstant;

public class MemberShipConstant {
    public static final String DISCOUNT_WXPAY_DIC_NAME = "membership_discount_wxpay_dicname";
    public static final String DISCOUNT_WXPAY_ITEM_NAME = "membership_discount_wxpay_itemname";
    public static final String AIRLINE_UPGRADE_ITEM_NAME = "airline_upgrade_itemname";
    public static final String OVERSEA_LOYALTY_STATUS_ITEM_NAME = "oversea_loyalty_status_itemname";
    public static final String MEMBERSHIP_PHONE_BLACK_ITEM_NAME = "membership_phone_black_itemname";
    public static final String COUPON_PHONE_BLACK_ITEM_NAME = "coupon_phone_black_itemname";
    public static final String IMAGE_URL_PREFIX_DIC_NAME = "membership_image_url_prefix_dicname_new";
    public static final String IMAGE_URL_PREFIX_ITEM_NAME = "membership_image_url_prefix_itemname_new";
    /**
     * 15000 milliseconds, that is 15 seconds.
     */
    public static final long DEFAULT_DURATION_MS = 15000;
    /**
     * Declared as a long here, while MembershipCardConstant keeps the same 503 as an int;
     * comparing it with an int status still works through widening.
     */
    public static final long STATUS_CODE_503 = 503;
    public static final String ACTION_MEMBERSHIP_CARD = "com.huawei.wallet.action.membership.card";
    public static final String ACTION_COMMON_CARD = "com.huawei.wallet.action.common.card";
    public static final String KEY_FEATURED_MEMBERSHIP_GIFT_CARD = "key_featured_membership_gift_card";
    /**
     * Not a compile-time constant: the value comes from MembershipServiceCardConfig at class
     * initialization, so it holds the _third or plain key as the device check answered at that
     * first load and never changes afterwards. Reading this field also triggers initialization of
     * this class, unlike the literal fields, which the compiler inlines into callers.
     */
    public static final String FEATURED_MEMBERSHIP_TOP_AD_KEY = MembershipServiceCardConfig.getFeaturedMembershipTopAdKey();
    public static final String KEY_MEMBERSHIP_DETAIL_AD = "key_membership_detail_ad";
    public static final String CARD_TYPE_SUPERMARKET_MEMBER = "card_supermktMember";
    public static final String CARD_TYPE_LOYALTY_OVERSEA = "card_loyalty_oversea";
    public static final String CARD_TYPE_GIFT_OVERSEA = "card_gift_oversea";
    public static final String CARD_TYPE_COUPON_OFFERS_OVERSEA = "coupon_offers_oversea";
    public static final String CARD_TYPE_SCENIC_SPOT_TICKET = "ticket_scenicspot";
    public static final String CARD_TYPE_MEMBERSHIP = "card_membership";
    public static final String CARD_TYPE_DISCOUNT_SHOPPING_CARD = "card_discountShoppingCard";
    public static final String CARD_TYPE_SUPERMARKET_SHOPPING_CARD = "card_supermktShoppingcard";
    public static final String CARD_TYPE_BOARDING_PASS_OVERSEA = "ticket_boardingpass_oversea";
    public static final String CARD_TYPE_TRANSIT_OVERSEA = "ticket_transit_oversea";
    public static final String CARD_TYPE_EVENT_OVERSEA = "ticket_event_oversea";
    /**
     * Like the other config-derived keys, this is fixed at class load to either the _third or the
     * plain variant.
     */
    public static final String GIFT_CARD_RECOMMEND_KEY = MembershipServiceCardConfig.getGiftCardRecommendKey();
    public static final String PASS_TYPE_MEMBERSHIP_AIRPLANE = "pass.type.membership.airplane";
    public static final String GIFT_CARD_TOP_BANNER_KEY = MembershipServiceCardConfig.getGiftCardTopBannerKey();
    public static final String INTENT_BUNDLE_PASS_TYPE_ID = "intent_bundle_passtypeid";
    /**
     * A fixed literal equal to the plain result of
     * MembershipServiceCardConfig.getGiftCardBigBrandKey(); it does not switch to the _third
     * variant.
     */
    public static final String GIFT_CARD_BIG_BRAND = "GiftcardBigBrand";
    public static final String INTENT_BUNDLE_SERVICE_CARD_BEAN = "intent_bundle_servicecard_bean";
    public static final String FEATURED_MEMBERSHIP_CARD_KEY = MembershipServiceCardConfig.getFeaturedMembershipCardKey();
    public static final String INTENT_TO_SWIPE_FLAG = "intent_to_swipe_flag";
    public static final String GIFT_RECOMMEND_KEY = MembershipServiceCardConfig.getGiftRecommendKey();
    public static final String INTENT_TO_SWIPE_FLAG_CARD_TYPE = "intent_to_swipe_flag_cardtype";
    /**
     * Same string as KEY_FEATURED_MEMBERSHIP_GIFT_CARD and as the plain result of
     * getFeaturedGiftCardKey(), so on a third-party device it differs from what that getter
     * returns.
     */
    public static final String DEFAULT_FEATURED_GIFT_CARD_KEY = "key_featured_membership_gift_card";
    public static final String INTENT_TO_SWIPE_FLAG_CARD_NO = "intent_to_swipe_flag_card_no";
    public static final String FEATURED_VENDOR_MEMBERSHIP_KEY = MembershipServiceCardConfig.getFeaturedVendorMembershipKey();
    public static final String CONTENT_CENTER_H5_URL_KEY = "wallet.url.contentcenter.h5";
    /**
     * CARD_STYLE, CARD_CLASS, CARD_LEVEL, CARD_NUMBER and CARD_DETAIL hold the same values as the
     * like-named fields in MembershipCardConstant.
     */
    public static final String CARD_STYLE = "cardStyle";
    /**
     * Guide paths begin with a slash and carry no host. The config-derived ones end in
     * indexOut.html on third-party devices and indexNew.html otherwise, and that choice is fixed
     * at class load.
     */
    public static final String SUPERMARKET_GUIDE_PATH = MembershipServiceCardConfig.getSupermarketGuidePath();
    public static final String CARD_CLASS = "cardClass";
    public static final String HOTEL_GUIDE_PATH = MembershipServiceCardConfig.getHotelGuidePath();
    public static final String CARD_LEVEL = "cardLevel";
    public static final String PAYMENT_PARTNER_GUIDE_PATH = "/vipCard_fenvetixGuide/index.html";
    public static final String CARD_NUMBER = "cardNumber";
    public static final String HOTEL_GROUP_GUIDE_PATH = "/vipCard_ihgGuide/indexNew.html";
    public static final String CARD_DETAIL = "cardDetail";
    public static final String DISCOUNT_CARD_GUIDE_PATH = MembershipServiceCardConfig.getDiscountCardGuidePath();
    public static final String NOTIFY_DEL = "notifydel";
    public static final String SCAN_ADD_CARD_GUIDE_PATH = "/vipCard_scanAddCardGuide/index.html";
    public static final String TITLE = "title";
    public static final String KEY_CARD_GUIDE_PATH = "/Key_zhikaGuide/index.html";
    public static final String SILVER_HELP_PATH = "/vipCard_silverMerchantGuide/index.html";
    public static final String USER_ID_3RD = "userId3rId";
    /**
     * Unlike the other paths, this one already carries a query string, so any further parameter
     * must be joined with an ampersand rather than a question mark.
     */
    public static final String AI_PASS_DEVICES_PATH = "/aiPass_passDervices/index.html?keyType=supermonkey";
    public static final String INTENT_BUNDLE_URL = "intent_bundle_url";
    public static final String CARD_TYPE_OTHER = "card_other";
    public static final String INTENT_BUNDLE_CAN_GO_BACK = "intent_bundle_can_go_back";
    public static final String PASS_TYPE_EVENT_OTHER = "hwpass.hksarg.evt.pass.other";
    public static final String INTENT_BUNDLE_IS_SUPPORT_SHARE = "intent_bundle_is_support_share";
    public static final String SHOW_RETRY_SCAN = "showRetryScan";
    public static final String INTENT_BUNDLE_LOAD_BY_WEBVIEW = "intent_bundle_load_by_webview";
    public static final String PASS_DATA = "passdata";
    public static final String NEED_BAN_JS_BY_URL = "need_ban_js_by_url";
    public static final String ADD_CARD = "addCard";
    public static final String ACTION_MEMBERSHIP_CARD_LIST = "com.huawei.wallet.membership.cardlist";
    public static final String DISCOUNT_CARD_NAME = "MemberShipDiscountCard";
    /**
     * Matches the plain result of getFeaturedMembershipCardKey(), while
     * FEATURED_MEMBERSHIP_CARD_KEY may hold the _third variant.
     */
    public static final String MEMBERSHIP_DIC_NAME = "FeaturedMembershipCard";
    public static final String MEMBERSHIP_TRANSACTION_ID = "membership_trascationId";
    public static final String FEATURED_BIG_BRAND_KEY = MembershipServiceCardConfig.getFeaturedBigBrandKey();
    /**
     * Built once at class initialization from ServerConstant.getBaseUrl(), so later changes to the
     * base URL are not reflected here. The value ends in a slash, so a resource name can follow it
     * directly.
     */
    public static final String CLOUD_RES_URL = ServerConstant.getBaseUrl() + "/Pass/cloudRes/";
    public static final String CUSTOM_SERVICE_CARD_LIST_KEY = MembershipServiceCardConfig.getCustomServiceCardListKey();
    public static final String ADD_URL_DIC_NAME = "membership_add_url_dicname";
    public static final String CUSTOM_COUPONS_SERVICE_CARD_LIST_KEY = MembershipServiceCardConfig.getCustomCouponsServiceCardListKey();
    public static final String QRCODE_JUMP_SOURCE = "qrcode_jump_source";
    public static final String FEATURED_COUPON_TOP_AD_KEY = MembershipServiceCardConfig.getFeaturedCouponTopAdKey();
    public static final String ADD_URL_ITEM_NAME = "membership_add_url_itemname";
    public static final String EVENT_ID_GIFT_CARD_STATUS = "event_id_gift_walmart_status";
}
