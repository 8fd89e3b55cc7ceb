/*
 * Holds the details of a single banner coupon as a response object: identifiers (batch and coupon
 * numbers), display text, merchant and brand, a validity window and a jump target, all as strings.
 * It adds these to the result code, description and extension inherited from BaseResponse. Every
 * member is a plain getter or setter. No setter validates, trims or copies its input, so null is
 * stored as given and each field stays null until set.
 */
package com.huawei.petalpay.checkout.request.bannercoupon.resp;

import com.huawei.petalpay.checkout.request.base.BaseResponse;

public class BannerCouponDetailResponse extends BaseResponse {
    private String batchNo;
    /**
     * Begin and end times are kept as raw strings. Nothing here parses or compares them, so their
     * format, and whether begin comes before end, rest on whoever fills the object.
     */
    private String beginTime;
    private String brandName;
    private String couponNo;
    private String couponType;
    private String description;
    private String endTime;
    /**
     * jumpUrl and jumpUrlType are set independently; no check here ties a type value to a URL or
     * requires both to be present.
     */
    private String jumpUrl;
    private String jumpUrlType;
    private String merchantLogoUrl;
    private String merchantName;
    private String rule;
    private String title;

    public BannerCouponDetailResponse() {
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

    public String getCouponNo() {
        return this.couponNo;
    }

    public String getCouponType() {
        return this.couponType;
    }

    public String getDescription() {
        return this.description;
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

    public String getRule() {
        return this.rule;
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

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
