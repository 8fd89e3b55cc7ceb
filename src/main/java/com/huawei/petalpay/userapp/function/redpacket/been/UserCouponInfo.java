/*
 * Holds one coupon held by the user: its name, number, template, type, amount, status, transfer
 * status, validity times, remaining days, rule and scene texts, detail text, redirect URL and
 * cashier display text. It has only getters and setters. Amount and times are kept as strings, and
 * nothing here parses or checks them.
 */
package com.huawei.petalpay.userapp.function.redpacket.been;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class UserCouponInfo {
    //详细介绍信息
    private String detailInfo;
    private String mgrStatus;   //转赠状态
    private String status;
    /**
     * A string, not a number, so any arithmetic needs parsing first.
     */
    private String amount;
    private String couponTemplateId;
    private String couponName;
    private String couponNo;
    /**
     * Defaults to false until set.
     */
    private boolean needShowDetails;
    private String redirectUrl;
    private String cashierDisplay;
    private String effectiveTime;
    private String expireTime;
    /**
     * An Integer rather than an int, so null (unknown) stays distinct from 0 days left.
     */
    private Integer expireLeftDays;
    private String couponType;
    private String couponTypeName;
    private String useRuleDesc;
    private String useSceneDesc;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Uses the bare flag name instead of an is- prefix and returns false unless
     * setNeedShowDetails(true) was called.
     */
    public boolean needShowDetails() {
        return needShowDetails;
    }

    public void setNeedShowDetails(boolean needShowDetails) {
        this.needShowDetails = needShowDetails;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    /**
     * The type code and its display name are stored separately; setting one does not update the
     * other.
     */
    public String getCouponType() {
        return couponType;
    }

    public String getCouponTypeName() {
        return couponTypeName;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setCouponTypeName(String couponTypeName) {
        this.couponTypeName = couponTypeName;
    }

    public String getMgrStatus() {
        return mgrStatus;
    }

    public void setMgrStatus(String mgrStatus) {
        this.mgrStatus = mgrStatus;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }

    public String getCouponTemplateId() {
        return couponTemplateId;
    }

    public void setCouponTemplateId(String couponTemplateId) {
        this.couponTemplateId = couponTemplateId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public String getCashierDisplay() {
        return cashierDisplay;
    }

    public void setCashierDisplay(String cashierDisplay) {
        this.cashierDisplay = cashierDisplay;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * May return null, so unboxing it straight into an int throws NullPointerException.
     */
    public Integer getExpireLeftDays() {
        return expireLeftDays;
    }

    public void setExpireLeftDays(Integer expireLeftDays) {
        this.expireLeftDays = expireLeftDays;
    }

    public String getUseRuleDesc() {
        return useRuleDesc;
    }

    public void setUseRuleDesc(String useRuleDesc) {
        this.useRuleDesc = useRuleDesc;
    }

    public String getUseSceneDesc() {
        return useSceneDesc;
    }

    public void setUseSceneDesc(String useSceneDesc) {
        this.useSceneDesc = useSceneDesc;
    }
}
