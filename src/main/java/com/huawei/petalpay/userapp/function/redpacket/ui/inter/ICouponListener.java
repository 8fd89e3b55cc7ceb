package com.huawei.petalpay.userapp.function.redpacket.ui.inter;

/**
 * Coupon list callback interface.
 *
 */
public interface ICouponListener {
    /**
     * Coupon list callback.
     *
     * @param isShow Whether the endpoint is displayed.
     * @param num    Coupon quantity.
     */
    void onCouponResult(boolean isShow, int num);
}
