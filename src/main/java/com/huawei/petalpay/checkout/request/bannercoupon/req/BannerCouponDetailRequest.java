package com.huawei.petalpay.checkout.request.bannercoupon.req;

import com.huawei.petalpay.checkout.request.base.BaseReq;

/**
 * Request that identifies one coupon by batch number, coupon number and type, on top of BaseReq.
 * Its setters store values as given, without checks, and fields never set stay null.
 */
public class BannerCouponDetailRequest extends BaseReq {
    private String couponBatchNo;

    private String couponNo;

    private String couponType;

    public String getCouponBatchNo() {
        return couponBatchNo;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponBatchNo(String couponBatchNo) {
        this.couponBatchNo = couponBatchNo;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }
}
