/*
 * Lets a presenter ask an adapter view to redraw one item.
 */
package com.huawei.wallet.transportationcard.function.coupon.presenter;

public interface IUnclaimedCouponAdapterView {

    void updateItem(int position);
}
