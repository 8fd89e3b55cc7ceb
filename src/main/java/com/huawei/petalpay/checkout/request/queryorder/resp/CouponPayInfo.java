/*
 * Holds a coupon used in payment: its amount, batch number, coupon number, coupon type and
 * promotion status. All are read and written through plain accessors with no checks.
 */
package com.huawei.petalpay.checkout.request.queryorder.resp;

public class CouponPayInfo {
    /**
     * Primitive long, so an unset amount reads as 0 rather than null; its unit is not fixed by
     * this class.
     */
    private long couponAmount;

    private String couponBatchNo;

    private String couponNo;

    private String couponType;

    private String promotionStatus;

    public long getCouponAmount() {
        return couponAmount;
    }

    public String getCouponBatchNo() {
        return couponBatchNo;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getPromotionStatus() {
        return promotionStatus;
    }

    /**
     * Accepts any long, including negative values; no range is enforced.
     */
    public void setCouponAmount(long couponAmount) {
        this.couponAmount = couponAmount;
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

    public void setPromotionStatus(String promotionStatus) {
        this.promotionStatus = promotionStatus;
    }
}
