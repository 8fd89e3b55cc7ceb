/*
 * Adapts a coupon to the IBasePromotion contract so it can be handled like other promotions. The
 * interface methods map onto coupon fields: getPromotionNo returns couponNo, getPromotionTitle
 * returns showMsg, and getPromotionAmount returns couponAmount. The promotion type is fixed as
 * "COUPON". isAvail4pay decides whether the coupon can be used for payment from couponType alone,
 * and it logs that type on each call.
 */
package com.huawei.petalpay.userapi.api.mkt;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.R;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

/**
 * coupon info
 */
public class CouponInfo implements IBasePromotion {

    private static final String TAG = "CouponInfo";
    private String couponType;
    private String showMsg;
    private String couponNo;
    private long couponAmount;
    private int number;
    private String effectiveTime;
    private String expireTime;
    private String couponBatchNo;
    private boolean isRec;

    public CouponInfo() {

    }

    /**
     * promotionNo is stored as couponNo. Every other field keeps its default: amounts and number
     * are 0, isRec is false, and the remaining strings are null.
     */
    public CouponInfo(String showMsg, String promotionNo) {
        this.showMsg = showMsg;
        this.couponNo = promotionNo;
    }

    @Override
    public long getPromotionAmount() {
        return getCouponAmount();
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

    @Override
    public int getNumber() {
        return number;
    }

    @Override
    public String getPromotionNo() {
        return getCouponNo();
    }

    @Override
    public String getPromotionTitle() {
        return getShowMsg();
    }

    /**
     * This value is constant and does not depend on couponType. For example, a coupon whose
     * couponType is "VOUCHER" still reports "COUPON" here.
     */
    @Override
    public String getPromotionType() {
        return "COUPON";
    }

    @Override
    public String getPromotionTypeString(@NonNull Context context) {
        // The label is read from app resources, so context must be non-null and the string
        // resource must be present.
        return context.getString(R.string.petalpay_promotion_coupon);
    }

    @Override
    public String getShowMsg() {
        return showMsg;
    }

    @Override
    public boolean isAvail4pay() {
        LogPetalPay.info(TAG, "couponType: " + couponType);
        // TextUtils.equals is null-safe and case-sensitive. A null couponType gives false,
        // "VOUCHER" gives true, and "voucher" gives false.
        return TextUtils.equals(couponType, "VOUCHER");
    }

    @Override
    public boolean isRec() {
        return isRec;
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

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public void setRec(boolean rec) {
        this.isRec = rec;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }
}
