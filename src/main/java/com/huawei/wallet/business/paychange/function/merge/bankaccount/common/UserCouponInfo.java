/*
 * Holds one coupon's data as plain fields with a getter and setter each and no logic, so values
 * come back exactly as they were set. Every field is a String except expireLeftDays, a nullable
 * Integer, and the isShow flag, so amount and the time fields are text rather than parsed numbers
 * or dates.
 */
package com.huawei.wallet.business.paychange.function.merge.bankaccount.common;

import com.huawei.wallet.logic.account.lite.KeepNotProguard;

/**
 * the user info of coupon
 *
 */
@KeepNotProguard
public class UserCouponInfo {
    private String amount;

    private String cashierDisplay;

    private String couponName;

    private String couponNo;

    private String couponTemplateId;

    private String couponType;

    private String couponTypeName;

    private String detailInfo;

    private String effectiveTime;

    /**
     * Boxed, so it stays null until set; unboxing a null value into an int throws
     * NullPointerException.
     */
    private Integer expireLeftDays;

    private String expireTime;

    private String redirectUrl;

    /**
     * Stored without validation, so any string is accepted, not only the status values in
     * RedPackageConstant.
     */
    private String status;

    private String useRuleDesc;

    private String useSceneDesc;

    /**
     * Defaults to false until setShow is called; the accessor pair is named isShow and setShow.
     */
    private boolean isShow;

    public String getAmount() {
        return amount;
    }

    public String getCashierDisplay() {
        return cashierDisplay;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public String getCouponTemplateId() {
        return couponTemplateId;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getCouponTypeName() {
        return couponTypeName;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    /**
     * May return null, so check it before comparing it or doing arithmetic that unboxes it.
     */
    public Integer getExpireLeftDays() {
        return expireLeftDays;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getUseRuleDesc() {
        return useRuleDesc;
    }

    public String getUseSceneDesc() {
        return useSceneDesc;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCashierDisplay(String cashierDisplay) {
        this.cashierDisplay = cashierDisplay;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public void setCouponTemplateId(String couponTemplateId) {
        this.couponTemplateId = couponTemplateId;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setCouponTypeName(String couponTypeName) {
        this.couponTypeName = couponTypeName;
    }

    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setExpireLeftDays(Integer expireLeftDays) {
        this.expireLeftDays = expireLeftDays;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUseRuleDesc(String useRuleDesc) {
        this.useRuleDesc = useRuleDesc;
    }

    public void setUseSceneDesc(String useSceneDesc) {
        this.useSceneDesc = useSceneDesc;
    }
}
