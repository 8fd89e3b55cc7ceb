/*
 * Chooses between paired key strings and guide-page paths based on
 * PhoneDeviceUtil.isThirdPartyDevice(). Each getter runs that check anew, so a direct call sees
 * the current result. The MemberShipConstant fields filled from these getters keep the answer from
 * their one-time initialization.
 */
package com.huawei.wallet.pass.membership.common.constant;

import com.huawei.wallet.utils.device.PhoneDeviceUtil;

// Most keys and paths have a separate "_third" / "indexOut" variant on devices flagged by PhoneDeviceUtil.
public class MembershipServiceCardConfig {
    /**
     * Returns GiftcardBigBrand_third on a third-party device and GiftcardBigBrand otherwise;
     * MemberShipConstant.GIFT_CARD_BIG_BRAND holds only the plain form.
     */
    public static final String getGiftCardBigBrandKey() {
        if (PhoneDeviceUtil.isThirdPartyDevice()) {
            return "GiftcardBigBrand_third";
        }
        return "GiftcardBigBrand";
    }

    /**
     * The returned keys are spelled Recommand exactly as written, and any lookup must use that
     * exact string.
     */
    public static final String getGiftCardRecommendKey() {
        if (PhoneDeviceUtil.isThirdPartyDevice()) {
            return "GiftCardRecommand_third";
        }
        return "GiftCardRecommand";
    }

    public static final String getGiftCardTopBannerKey() {
        if (PhoneDeviceUtil.isThirdPartyDevice()) {
            return "GiftCardTopBanner_third";
        }
        return "GiftCardTopBanner";
    }

    /**
     * The plain value equals MemberShipConstant.MEMBERSHIP_DIC_NAME.
     */
    public static final String getFeaturedMembershipCardKey() {
        if (PhoneDeviceUtil.isThirdPartyDevice()) {
            return "FeaturedMembershipCard_third";
        }
        return "FeaturedMembershipCard";
    }

    /**
     * Has no device branch and returns the same value as
     * MemberShipConstant.CARD_TYPE_SUPERMARKET_MEMBER on every call.
     */
    public static String getSupermarketMemberCardType() {
        return "card_supermktMember";
    }

    public static String getCustomCouponsServiceCardListKey() {
        if (PhoneDeviceUtil.isThirdPartyDevice()) {
            return "customCouponsServiceCardList_third";
        }
        return "customCouponsServiceCardList";
    }

    public static String getCustomServiceCardListKey() {
        if (PhoneDeviceUtil.isThirdPartyDevice()) {
            return "customServiceCardList_third";
        }
        return "customServiceCardList";
    }

    public static String getFeaturedBigBrandKey() {
        if (PhoneDeviceUtil.isThirdPartyDevice()) {
            return "key_featured_membership_bigbrand_third";
        }
        return "key_featured_membership_bigbrand";
    }

    /**
     * The plain result equals MemberShipConstant.KEY_FEATURED_MEMBERSHIP_GIFT_CARD and
     * DEFAULT_FEATURED_GIFT_CARD_KEY; no constant field holds the _third form this getter can
     * return.
     */
    public static final String getFeaturedGiftCardKey() {
        if (PhoneDeviceUtil.isThirdPartyDevice()) {
            return "key_featured_membership_gift_card_third";
        }
        return "key_featured_membership_gift_card";
    }

    public static final String getFeaturedVendorMembershipKey() {
        if (PhoneDeviceUtil.isThirdPartyDevice()) {
            return "key_featured_huawei_membership_third";
        }
        return "key_featured_huawei_membership";
    }

    public static String getFeaturedCouponTopAdKey() {
        if (PhoneDeviceUtil.isThirdPartyDevice()) {
            return "key_featured_coupon_top_ad_third";
        }
        return "key_featured_coupon_top_ad";
    }

    public static String getFeaturedMembershipTopAdKey() {
        if (PhoneDeviceUtil.isThirdPartyDevice()) {
            return "key_featured_membership_top_ad_third";
        }
        return "key_featured_membership_top_ad";
    }

    /**
     * Each card kind keeps one guide folder, and the two variants differ only in the page name: on
     * a third-party device this returns /vipCard_kaiyuanHotelGuide/indexOut.html, otherwise
     * /vipCard_kaiyuanHotelGuide/indexNew.html.
     */
    public static String getHotelGuidePath() {
        if (PhoneDeviceUtil.isThirdPartyDevice()) {
            return "/vipCard_kaiyuanHotelGuide/indexOut.html";
        }
        return "/vipCard_kaiyuanHotelGuide/indexNew.html";
    }

    public static String getDiscountCardGuidePath() {
        if (PhoneDeviceUtil.isThirdPartyDevice()) {
            return "/vipCard_discountCardGuide/indexOut.html";
        }
        return "/vipCard_discountCardGuide/indexNew.html";
    }

    public static String getSupermarketGuidePath() {
        if (PhoneDeviceUtil.isThirdPartyDevice()) {
            return "/vipCard_walmartGuide/indexOut.html";
        }
        return "/vipCard_walmartGuide/indexNew.html";
    }

    /**
     * Returns membership_gift_recommand_third or membership_gift_recommand, which are distinct
     * from the GiftCardRecommand keys returned by getGiftCardRecommendKey().
     */
    public static final String getGiftRecommendKey() {
        if (PhoneDeviceUtil.isThirdPartyDevice()) {
            return "membership_gift_recommand_third";
        }
        return "membership_gift_recommand";
    }
}
