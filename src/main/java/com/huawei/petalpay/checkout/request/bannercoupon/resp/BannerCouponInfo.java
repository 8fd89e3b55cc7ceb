/*
 * Describes one coupon entry in a banner list, carrying display text, a merchant logo, the coupon
 * and receive types, and the activity and batch it belongs to. BannerCouponInfoResponse holds
 * these entries in its contentList. Members are plain accessors with no validation, so unset
 * string fields read as null.
 */
package com.huawei.petalpay.checkout.request.bannercoupon.resp;

public class BannerCouponInfo {
    private String activityId;
    private String batchNo;
    /**
     * buttonStatement holds text exactly as supplied; no accessor here formats or localizes it.
     */
    private String buttonStatement;
    private String couponType;
    private String description;
    private String merchantLogoUrl;
    private String receiveWay;
    /**
     * seqNo is a primitive int, so an entry never given one reads as 0 rather than null; nothing
     * in this class orders entries by it.
     */
    private int seqNo;
    private String title;

    public BannerCouponInfo() {
    }

    public String getActivityId() {
        return this.activityId;
    }

    public String getBatchNo() {
        return this.batchNo;
    }

    public String getButtonStatement() {
        return this.buttonStatement;
    }

    public String getCouponType() {
        return this.couponType;
    }

    public String getDescription() {
        return this.description;
    }

    public String getMerchantLogoUrl() {
        return this.merchantLogoUrl;
    }

    public String getReceiveWay() {
        return this.receiveWay;
    }

    public int getSeqNo() {
        return this.seqNo;
    }

    public String getTitle() {
        return this.title;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setButtonStatement(String buttonStatement) {
        this.buttonStatement = buttonStatement;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMerchantLogoUrl(String merchantLogoUrl) {
        this.merchantLogoUrl = merchantLogoUrl;
    }

    public void setReceiveWay(String receiveWay) {
        this.receiveWay = receiveWay;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
