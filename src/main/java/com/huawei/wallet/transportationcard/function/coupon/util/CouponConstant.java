/*
 * Shared constants for coupon screens: count limits and their display text, coupon type codes,
 * action names, coupon source platforms, unclaimed-coupon origins and coupon status codes.
 * CouponUtil.formatCount relies on MAX_DISPLAY_COUNT and MAX_DISPLAY_TEXT, so "99+" is shown for
 * 100 or more coupons.
 */
package com.huawei.wallet.transportationcard.function.coupon.util;

public class CouponConstant {
    /**
     * 最大优惠券数
     */
    public static final int MAX_COUNT = 100;
    /**
     * 最大优惠券显示数
     */
    public static final int MAX_DISPLAY_COUNT = 99;

    /**
     * 最大优惠券显示数量值。
     */
    public static final String MAX_DISPLAY_TEXT = MAX_DISPLAY_COUNT + "+";

    /**
     * Coupon type codes are kept as strings, the same form as the couponType attribute that
     * UnclaimedCouponPresenter copies without parsing.
     */
    public static final String COUPON_TYPE_0 = "0";
    public static final String COUPON_TYPE_1 = "1";
    public static final String COUPON_TYPE_2 = "2";

    /**
     * 选择可用卡券action
     */
    public static final String SELECT_USABLE_COUPON_ACTION = "selectUsableCoupon";

    /**
     * 兑换成功action
     */
    public static final String REDEEM_SUCCESS_ACTION = "successful_redeem_coupon";

    /**
     * String action names like this one and the two above are compared as plain text, so spelling
     * must match exactly where they are used.
     */
    public static final String CREATE_ORDER_ACTION = "use_coupon_create_order";
    /**
     * 优惠券来源
     */
    public interface CouponSource {
        // hw卡券平台
        String SOURCE_HW_COUPON = "hwCouponPlatform";
        // hw支付卡券平台
        String SOURCE_HW_PAY_COUPON = "hwpayCouponPlatform";
        // js卡券平台
        String SOURCE_JS_COUPON = "jsCouponPlatform";
        // 华为充值卡平台
        String SOURCE_HW_RECHARGE_CARD = "hwRechargeCardPlatform";
    }

    /**
     * 未领取卡券来源说明
     */
    public interface UnclaimedCouponSource {
        // 服务端
        String SOURCE_SERVER = "0";
        // 端侧
        String SOURCE_CLIENT = "1";
    }

    /**
     * 卡券状态
     */
    public interface CouponStatus {
        /**
         * Status codes are strings: -1 for unknown, then 0 to 3 for unused, used, expired and
         * disabled.
         */
        String STATUS_UNKNOWN = "-1";
        String STATUS_UNUSED = "0";
        String STATUS_USED = "1";
        String STATUS_EXPIRED = "2";
        String STATUS_DISABLED = "3";
    }
}
