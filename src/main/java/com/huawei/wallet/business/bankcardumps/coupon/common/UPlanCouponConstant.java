/*
 * Holds the "uplan_" prefix that marks local coupon ids and the name of the oversea coupon scene.
 */
package com.huawei.wallet.business.bankcardumps.coupon.common;

public class UPlanCouponConstant {

    /**
     * 本地优惠券id前缀
     */
    public static final String uplanPrefix = "uplan_";

    /**
     * 海外优惠券场景
     */
    public static final String couponOffersOverseaScene = "coupon_offers_oversea";
}
