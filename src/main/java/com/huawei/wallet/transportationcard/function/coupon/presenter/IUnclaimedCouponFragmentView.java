/*
 * Callback that tells a fragment view whether to show loading.
 */
package com.huawei.wallet.transportationcard.function.coupon.presenter;

public interface IUnclaimedCouponFragmentView {

    void showLoading(boolean showLoading);
}
