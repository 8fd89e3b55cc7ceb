/*
 * Holds string keys for the coupon center: service-card group IDs, a coupon ID prefix and the name
 * of an event-ID parameter.
 */
package com.huawei.wallet.usercenter.main.coupon.constant;

public class CouponConstant {

    public static final String couponMain = "coupon_main";

    /**
     * Same value as couponMain2; HotCouponSreviceManager picks this one when HuaweiPay support is
     * cached.
     */
    public static final String couponMainAlt2 = "coupon_main_2";

    public static final String couponMain2 = "coupon_main_2";

    /** 卡券中心 卡券Id 前缀 */
    public static final String uniopayCouponPrefix = "UnioPay_Coupon_";

    public static final String couponMainNonPay = "coupon_main_nonpay";
    public static final String couponMainNonPay2 = "coupon_main_nonpay_2";

    /*卡券中心运营位入口配置事件ID参数*/
    public static final String couponEventId ="coupon_event_id";

}
