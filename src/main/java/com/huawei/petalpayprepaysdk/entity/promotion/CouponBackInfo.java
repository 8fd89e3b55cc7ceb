/*
 * Plain data holder for one coupon-back promotion entry, identified by activity id and coupon
 * number, with a coupon type, status and display message, all nullable strings with no validation.
 */
package com.huawei.petalpayprepaysdk.entity.promotion;

public class CouponBackInfo {

    private String activityId;

    /**
     * The coupon number is kept as text, so any leading zeros or non-digit characters are
     * preserved.
     */
    private String couponNo;

    private String couponType;

    private String promotionStatus;

    private String showMsg;

    public String getActivityId() {
        return activityId;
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

    public String getShowMsg() {
        return showMsg;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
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

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }
}
