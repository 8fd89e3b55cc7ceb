/*
 * Callback that receives a coupon status code together with a number.
 */
package com.huawei.wallet.transportationcard.function.coupon.presenter;

public interface IUnclaimedCouponView {

    void showCouponStatus(int couponStatus, int number);

}
