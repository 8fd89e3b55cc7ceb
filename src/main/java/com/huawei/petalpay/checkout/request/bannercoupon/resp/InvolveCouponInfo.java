/*
 * Describes one coupon in a receive result, with identifiers, validity times, merchant and brand,
 * display statements, a jump target, a discount amount and a sequence number.
 * ReceiveBannerActivityResponse keeps a list of these, and its collectBatchNo reads getBatchNo
 * from each entry to build a comma-separated string of distinct batch numbers. Every member is a
 * plain getter or setter without validation.
 */
package com.huawei.petalpay.checkout.request.bannercoupon.resp;

public class InvolveCouponInfo {
    /**
     * batchNo may repeat across coupons in one result. collectBatchNo keeps only its first
     * occurrence, and a null value there appears once as the text null.
     */
    private String batchNo;
    private String beginTime;
    private String brandName;
    private String buttonStatement;
    private String couponNo;
    /**
     * couponState and statusStatement are separate strings; nothing here keeps the statement
     * consistent with the state.
     */
    private String couponState;
    private String description;
    /**
     * discountAmount is a primitive long, so it reads 0 when never set; this class does not fix
     * its unit.
     */
    private long discountAmount;
    /**
     * endTime, like beginTime, is an unparsed string with no ordering check.
     */
    private String endTime;
    private String jumpUrl;
    private String jumpUrlType;
    private String merchantLogoUrl;
    private String merchantName;
    /**
     * seqNo defaults to 0 for the same reason, and nothing here sorts by it.
     */
    private int seqNo;
    private String statusStatement;
    private String title;

    public InvolveCouponInfo() {
    }

    public String getBatchNo() {
        return this.batchNo;
    }

    public String getBeginTime() {
        return this.beginTime;
    }

    public String getBrandName() {
        return this.brandName;
    }

    public String getButtonStatement() {
        return this.buttonStatement;
    }

    public String getCouponNo() {
        return this.couponNo;
    }

    public String getCouponState() {
        return this.couponState;
    }

    public String getDescription() {
        return this.description;
    }

    public long getDiscountAmount() {
        return this.discountAmount;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getJumpUrl() {
        return this.jumpUrl;
    }

    public String getJumpUrlType() {
        return this.jumpUrlType;
    }

    public String getMerchantLogoUrl() {
        return this.merchantLogoUrl;
    }

    public String getMerchantName() {
        return this.merchantName;
    }

    public int getSeqNo() {
        return this.seqNo;
    }

    public String getStatusStatement() {
        return this.statusStatement;
    }

    public String getTitle() {
        return this.title;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setButtonStatement(String buttonStatement) {
        this.buttonStatement = buttonStatement;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public void setCouponState(String couponState) {
        this.couponState = couponState;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscountAmount(long discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setJumpUrlType(String jumpUrlType) {
        this.jumpUrlType = jumpUrlType;
    }

    public void setMerchantLogoUrl(String merchantLogoUrl) {
        this.merchantLogoUrl = merchantLogoUrl;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public void setStatusStatement(String statusStatement) {
        this.statusStatement = statusStatement;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
