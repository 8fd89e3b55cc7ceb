/*
 * Represents one promotion activity of an order and supplies it through the IBasePromotion
 * contract. The promotion number is the activity ID, the type is always the promotion type, and
 * the title is read from the showMsg JSON. Whether the promotion can be used for payment is
 * decided from activityType, subActivityType and the coupon flag each time isAvail4pay is called.
 * All fields start at Java defaults and are filled through setters.
 */
package com.huawei.petalpay.userapi.api.mkt;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.R;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

/**
 * Promotion info
 */
public class PromotionInfo implements IBasePromotion {
    private static final String TAG = "PromotionInfo";

    /**
     * Whether coupons can be used for pay
     **/
    private boolean isCouponAvail4Pay;

    /**
     * Sequence number of the order
     **/
    private int number;

    /**
     * Type
     **/
    private String activityType;

    /**
     * sub type
     **/
    private String subActivityType;

    /**
     * Activity ID
     **/
    private String activityId;

    /**
     * Displayed information of the order
     **/
    private String showMsg;

    /**
     * Whether recommended
     **/
    private boolean isRec;

    /**
     * Award batch number
     **/
    private String awardBatchNo;

    /**
     * Card type
     **/
    private String cardType;
    private String bankCode;
    private long promotionAmount;

    public String getActivityId() {
        return activityId;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getAwardBatchNo() {
        return awardBatchNo;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getCardType() {
        return cardType;
    }

    @Override
    public int getNumber() {
        return number;
    }

    @Override
    public long getPromotionAmount() {
        return promotionAmount;
    }

    @Override
    public String getPromotionNo() {
        // Delegates to getActivityId, so the promotion number and the activity ID are the same
        // value.
        return getActivityId();
    }

    @Override
    public String getPromotionTitle() {
        // getDisplayMsgByKey sanitizes showMsg, parses it as a JSON object and reads the
        // cashierInfo key. For showMsg {"cashierInfo":"Save 5"} this returns Save 5, while an
        // empty showMsg, malformed JSON or a missing key yields an empty string.
        return getDisplayMsgByKey(getShowMsg(), PromotionConstant.CASHIER_INFO);
    }

    @Override
    public String getPromotionType() {
        // The value is fixed for this class, whatever activityType holds.
        return PromotionConstant.TYPE_PROMOTION;
    }

    @Override
    public String getPromotionTypeString(@NonNull Context context) {
        // The label comes from the app's string resources, so it follows the locale of the given
        // context.
        return context.getString(R.string.petalpay_promotion_benefit);
    }

    @Override
    public String getShowMsg() {
        return showMsg;
    }

    public String getSubActivityType() {
        return subActivityType;
    }

    /**
     * Available for bind-card reward back with coupon allowed, or for fixed discount.
     **/
    @Override
    public boolean isAvail4pay() {
        // Logs the inputs of the decision on every call.
        LogPetalPay.info(TAG, "activityType: " + activityType + ", subActivityType: " + subActivityType
                + ", isCouponAvail4Pay: " + isCouponAvail4Pay);
        // First route: a bind-card reward back activity counts only when the coupon flag is also
        // true.
        boolean isBindCardRewardBack = TextUtils.equals(activityType, PromotionConstant.ACTIVITY_TYPE_BINDCARD_REWARD)
                && isCouponAvail4Pay;
        if (isBindCardRewardBack) {
            return true;
        }
        // Second route: DISCOUNT with FIXED_DISCOUNT is available whatever the coupon flag says.
        // For example, BINDCARD_REWARD_BACK with the flag false fails the first route and also
        // fails this one, giving false. A null activityType also gives false, since
        // TextUtils.equals of null and a constant is false.
        return TextUtils.equals(activityType, PromotionConstant.ACTIVITY_TYPE_DISCOUNT)
                && TextUtils.equals(subActivityType, PromotionConstant.SUB_ACTIVITY_TYPE_FIXED_DISCOUNT);
    }

    public boolean isCouponAvail4Pay() {
        return isCouponAvail4Pay;
    }

    @Override
    public boolean isRec() {
        return isRec;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setAwardBatchNo(String awardBatchNo) {
        this.awardBatchNo = awardBatchNo;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCouponAvail4Pay(boolean couponAvail4Pay) {
        isCouponAvail4Pay = couponAvail4Pay;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPromotionAmount(long promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    @Override
    public void setRec(boolean rec) {
        isRec = rec;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }

    public void setSubActivityType(String subActivityType) {
        this.subActivityType = subActivityType;
    }
}
