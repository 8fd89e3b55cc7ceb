/*
 * Represents one coupon offered on an order and adapts it to PromotionInterface so it can be
 * handled alongside other promotion kinds. Count, display text and the recommended flag come from
 * BasePromotion, and the coupon-specific data is kept here. The interface methods map onto these
 * fields: the display text is the title, the coupon instance number is the promotion number, and
 * the coupon amount is the promotion amount. The type is reported as a fixed code with a localized
 * label.
 */
package com.huawei.petalpay.checkout.request.createorder.resp;

import android.content.Context;

import com.huawei.petalpay.checkout.R;

/**
 * 优惠券信息bean
 */
public class CouponInfo extends BasePromotion implements PromotionInterface {

    /**
     * 活动Id
     */
    private String activityId;

    /**
     * 活动名称
     */
    private String activityName;

    /**
     * 支持的所有批次优惠券金额(分)
     */
    private long couponAmount;

    /**
     * 优惠券批次号
     */
    private String couponBatchNo;

    /**
     * 优惠券实例号
     */
    private String couponNo;

    /**
     * 优惠券类型
     */
    private String couponType;

    /**
     * 券在指定时区（北京时间）的开始有效期
     */
    private String effectiveTime;

    /**
     * 券在指定时区（北京时间）的结束有效期
     */
    private String expireTime;

    private static final long serialVersionUID = 3341903918912766534L;

    public CouponInfo() {
    }

    /**
     * Sets only the display text and the coupon number. The text goes through the base setter
     * because showMsg is private there. Every other field keeps its default.
     */
    public CouponInfo(String showMsg, String couponNo) {
        this.setShowMsg(showMsg);
        this.couponNo = couponNo;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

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

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    /**
     * Delegates unchanged to BasePromotion, so the count comes from the base field.
     */
    @Override
    public int getNumber() {
        return super.getNumber();
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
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

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public boolean isRecommendPromotion() {
        return this.isRec();
    }

    @Override
    public void setRecommenPromotion(boolean isRecommendPromotion) {
        this.setRec(isRecommendPromotion);
    }

    @Override
    public String getPromotionTitle() {
        return this.getShowMsg();
    }

    @Override
    public String getPromotionNo() {
        return this.getCouponNo();
    }

    @Override
    public String getPromotionType() {
        // The same constant code is returned for every instance, whatever couponType holds.
        return "COUPON";
    }

    @Override
    public String getPromotionTypeString(Context context) {
        // Needs a Context to resolve the localized label from resources, so it cannot be called
        // without one.
        return context.getString(R.string.petalpay_promotion_coupon);
    }

    @Override
    public long getPromotionAmount() {
        return this.getCouponAmount();
    }

    @Override
    public String getDetailLink() {
        // Coupons have no detail link, so callers must handle a null result.
        return null;
    }
}
