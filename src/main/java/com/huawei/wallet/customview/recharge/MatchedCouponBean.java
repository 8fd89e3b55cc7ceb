/*
 * Describes one coupon offered for a recharge: its amount and minimum order in hundredths of the
 * displayed unit, its identifiers, times, display data and exchange rule, plus two UI flags.
 * CallFeeNormalCouponAdapter reads isChecked and isEnabled to draw selection and dimming, and
 * usedForCallFee and usedForFlow filter coupons by couponType. couponType and rechargeProductType
 * use the same 0, 1 and 2 codes but are separate fields, and the helpers read only couponType.
 */
package com.huawei.wallet.customview.recharge;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

/**
 * 可用优惠券明细
 */
public class MatchedCouponBean implements Cloneable {

    /**
     * 普通优惠券
     */
    public static final int COUPON_TYPE_GENERAL = 0;
    /**
     * 话费优惠券
     */
    public static final int COUPON_TYPE_CALL_FEE = 1;
    /**
     * 流量优惠券
     */
    public static final int COUPON_TYPE_FLOW = 2;
    /**
     * 是否选中
     */
    private boolean isChecked;
    /**
     * Defaults to true, so a coupon can be tapped until setEnabled(false) is called. isChecked
     * defaults to false.
     */
    private boolean isEnabled = true;

    /**
     * 优惠券金额
     */
    private double amount;

    /**
     * 0 普通优惠券
     * 1 话费优惠券
     * 2 流量优惠券
     */
    private int couponType;

    /**
     * 优惠券号
     */
    private String couponNo;

    /**
     * 营销活动ID
     */
    private String activityId;

    /**
     * 批次号
     */
    private String batchNo;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 过期时间
     */
    private String expirationTime;

    /**
     * 生效时间
     */
    private String effectiveTime;

    /**
     * 优惠券状态
     */
    private String status;

    /**
     * 优惠券展示信息
     */
    private String displayMsg;

    /**
     * 优惠券展示详情
     */
    private DisplayInfoBean displayInfo;

    /**
     * 限制条件，满多少可用
     */
    private double tradeOrderAmount;

    private String owner;

    /**
     * 0	通用
     * 1	话费
     * 2	流量
     */
    private int rechargeProductType;

    /**
     * This reference is shared with any clone, because clone copies fields shallowly.
     */
    private ExchangeRuleBean exchangeRule;

    @NonNull
    @NotNull
    @Override
    public MatchedCouponBean clone() {
        // Object.clone copies every field as it is, so a clone shares displayInfo and exchangeRule
        // with the original, while changing isChecked on the clone leaves the original untouched.
        // The class implements Cloneable, so the catch is not reached and the result is not null.
        MatchedCouponBean item = null;
        try {
            item = (MatchedCouponBean) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return item;
    }

    public String getActivityId() {
        return activityId;
    }

    /**
     * The amount is in hundredths of the displayed unit. CallFeeNormalCouponAdapter divides it by
     * 100, so 1000 is shown as 10.
     */
    public double getAmount() {
        return amount;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public int getCouponType() {
        return couponType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public DisplayInfoBean getDisplayInfo() {
        return displayInfo;
    }

    public String getDisplayMsg() {
        return displayMsg;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public ExchangeRuleBean getExchangeRule() {
        return exchangeRule;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public String getOwner() {
        return owner;
    }

    /**
     * CallFeeNormalCouponAdapter reads this to pick the title. It is independent of couponType, so
     * the title and the usedFor helpers can disagree.
     */
    public int getRechargeProductType() {
        return rechargeProductType;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The minimum order uses the same hundredths, and CallFeeNormalCouponAdapter treats 0 or less
     * as no threshold.
     */
    public double getTradeOrderAmount() {
        return tradeOrderAmount;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * 是否普通优惠券，0表示普通优惠券
     *
     * @return 是否普通优惠券，true 表示普通优惠券
     */
    public boolean isGeneralCoupon() {
        // Only code 0 counts here, and any other value, including unknown codes, gives false.
        return couponType == COUPON_TYPE_GENERAL;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDisplayInfo(DisplayInfoBean displayInfo) {
        this.displayInfo = displayInfo;
    }

    public void setDisplayMsg(String displayMsg) {
        this.displayMsg = displayMsg;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setExchangeRule(ExchangeRuleBean exchangeRule) {
        this.exchangeRule = exchangeRule;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setRechargeProductType(int rechargeProductType) {
        this.rechargeProductType = rechargeProductType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTradeOrderAmount(double tradeOrderAmount) {
        this.tradeOrderAmount = tradeOrderAmount;
    }

    /**
     * 是否用于话费充值时适用范围：话费、普通优惠券
     *
     * @return true表示可用于话费充值
     */
    public boolean usedForCallFee() {
        // For example, couponType 1 gives true here and false from usedForFlow, 0 gives true from
        // both, and a code such as 3 gives false from both.
        return couponType == COUPON_TYPE_GENERAL || couponType == COUPON_TYPE_CALL_FEE;
    }

    /**
     * 是否用于流量充值时适用范围：流量、普通优惠券
     *
     * @return true表示可用于流量充值
     */
    public boolean usedForFlow() {
        return couponType == COUPON_TYPE_GENERAL || couponType == COUPON_TYPE_FLOW;
    }
}
