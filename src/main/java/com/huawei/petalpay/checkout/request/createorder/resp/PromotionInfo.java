/*
 * Represents a marketing activity from the response and adapts it to PromotionInterface, so code
 * written against the interface can handle it like a RecMktInfo. The number, show message and
 * recommendation flag live in BasePromotion. The title and detail link are pulled from the show
 * message by PromotionManager under the keys "cashierInfo" and "detailLink". The type is fixed to
 * "PROMOTION", and the promotion number is the activity id.
 */
package com.huawei.petalpay.checkout.request.createorder.resp;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.GsonBuilder;
import com.huawei.petalpay.CommonUtil2;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.PromotionManager;
import com.huawei.petalpay.checkout.R;

/**
 * 营销信息
 */
public class PromotionInfo extends BasePromotion implements PromotionInterface, Cloneable {
    /**
     * Java serialization compares this value when reading, so keeping it fixed keeps stored forms
     * readable after the class changes.
     */
    private static final long serialVersionUID = -8831662635242960756L;

    private static final String TAG = "PromotionInfo";
    private String activityType;
    private String subActivityType;
    private String activityId;
    private String awardBatchNo;

    private String bankCode;
    private String cardType;

    private boolean hwpMktFlag = false;

    private long promotionAmount; //减免金额

    private boolean isCouponAvail4Pay;

    public PromotionInfo() {

    }


    /**
     * Implementing Cloneable is what lets the inherited clone copy the object instead of throwing;
     * the result is cast back so callers get a PromotionInfo without casting.
     */
    @Override
    @NonNull
    public PromotionInfo clone() throws CloneNotSupportedException {
        return (PromotionInfo) super.clone();
    }

    public static PromotionInfo fromJson(String json) {
        PetalPayLogger.logWithTag(TAG, "fromJson", false);
        return CommonUtil2.fromJson(json, PromotionInfo.class, true);
    }

    public static String toJson(PromotionInfo promotionInfo) {
        return new GsonBuilder().create().toJson(promotionInfo);
    }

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
    public String getDetailLink() {
        return PromotionManager.getProActivityTitle(getShowMsg(), "detailLink");
    }

    /**
     * Forwards to BasePromotion so that the inherited number satisfies the interface.
     */
    @Override
    public int getNumber() {
        return super.getNumber();
    }

    @Override
    public long getPromotionAmount() { //减免金额缺省时为0
        return promotionAmount;
    }

    @Override
    public String getPromotionNo() {
        return getActivityId();
    }

    @Override
    public String getPromotionTitle() {
        return PromotionManager.getProActivityTitle(getShowMsg(), "cashierInfo");
    }

    /**
     * Always "PROMOTION", whatever activityType holds, so filtering by this method cannot tell
     * activity kinds apart.
     */
    @Override
    public String getPromotionType() {
        return "PROMOTION";
    }

    /**
     * context must be non-null. The label is the same string resource that RecMktInfo uses for its
     * PROMOTION entries.
     */
    @Override
    public String getPromotionTypeString(Context context) {
        return context.getString(R.string.petalpay_promotion_benefit);
    }

    public String getSubActivityType() {
        return subActivityType;
    }

    public boolean isCouponAvail4Pay() {
        return isCouponAvail4Pay;
    }

    public boolean isHwpMktFlag() {
        return hwpMktFlag;
    }

    @Override
    public boolean isRecommendPromotion() {
        return this.isRec(); // 是否被推荐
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

    public void setHwpMktFlag(boolean hwpMktFlag) {
        this.hwpMktFlag = hwpMktFlag;
    }

    public void setPromotionAmount(long promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    /**
     * Writes the flag kept in BasePromotion, which isRecommendPromotion reads back; in RecMktInfo,
     * by contrast, the flag is fixed at false.
     */
    @Override
    public void setRecommenPromotion(boolean isRec) {
        this.setRec(isRec); //是否被推荐
    }

    public void setSubActivityType(String subActivityType) {
        this.subActivityType = subActivityType;
    }
}
