/*
 * Plain data holder for a coupon applied to a payment: the amount, batch number, coupon number,
 * coupon type and promotion status.
 */
package com.huawei.petalpayprepaysdk.entity.promotion;

public class CouponPayInfo {

    /**
     * Primitive long, so an instance that was never given an amount reports 0 instead of null, and
     * a reader cannot tell that apart from a real zero amount.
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
