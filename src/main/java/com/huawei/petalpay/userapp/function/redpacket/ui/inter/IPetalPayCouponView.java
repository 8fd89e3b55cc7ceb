package com.huawei.petalpay.userapp.function.redpacket.ui.inter;

import com.huawei.petalpay.userapp.function.redpacket.been.UserCouponInfo;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

import java.util.List;

/**
 * A coupon screen interface.
 *
 */
public interface IPetalPayCouponView extends IBaseView {
    /**
     * Display coupon information.
     *
     * @param title  The title displayed on the page.
     * @param detail The details displayed on the page.
     */
    void showCouponInfo(String title, String detail);

    /**
     * Display the coupon quantity.
     *
     * @param num Coupon quantity.
     */
    void showCouponCount(Integer num);

    /**
     * Display coupon details.
     *
     * @param title  The title displayed on the page.
     * @param detail The details displayed on the page.
     */
    void showCouponDetail(String title, String detail);

    /**
     * Display the list of coupons.
     *
     * @param couponUserInfos List of coupons.
     */
    void showCouponList(List<UserCouponInfo> couponUserInfos);

    /**
     * Display a message.
     *
     * @param errMsg Display message.
     */
    void showCouponMessage(String errMsg);

}
