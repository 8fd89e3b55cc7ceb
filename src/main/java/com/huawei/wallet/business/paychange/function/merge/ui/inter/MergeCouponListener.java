/*
 * Callback interface reporting when a coupon is cleared or checked.
 */
package com.huawei.wallet.business.paychange.function.merge.ui.inter;

public interface MergeCouponListener {
    void onCouponCleared();
    void onCouponChecked(boolean canReturnCoupon, Integer couponCount);
}
