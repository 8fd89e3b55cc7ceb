package com.huawei.wallet.business.bankcardumps.coupon.presenter;

import com.huawei.wallet.base.whitecard.base.BaseCallback;

/**
 * Both calls return at once. Results arrive later on a background thread.
 */
public interface UPlanCouponPresenter {
    /**
     * 核销优惠券
     * @param couponId 优惠券id
     */
    void consumeCoupon(String couponId);

    /**
     * 删除优惠券
     *
     * @param couponId     优惠券id
     * @param channel      渠道
     * @param baseCallback 结果回调
     */
    void deleteCoupon(String couponId, String channel, BaseCallback baseCallback);
}
