package com.huawei.wallet.bankcard.token2onecard.http.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

/**
 * 银行活动
 */

@KeepNotProguard
public class Promotion implements Serializable {
    /**
     * There are no SerializedName annotations here, so each field name is also its JSON key.
     * Renaming a field changes the wire format.
     */
    private boolean supportScratchFlag;

    private String activityId;

    private String bankCode;

    private String billShowMsg;

    /**
     * Primitive fields (number, promotionAmount and the two flags) read as 0 or false when a
     * response leaves them out, and cannot be told apart from zeros that were sent.
     */
    private int number;

    /**
     * The JSON key keeps the "is" prefix ("isCouponAvail4Pay"), although the accessors are
     * isCouponAvail4Pay and setCouponAvail4Pay.
     */
    private boolean isCouponAvail4Pay;

    /**
     * An int with no unit stated here. It is stored and returned as given, with no range check.
     */
    private int promotionAmount;

    private String showMsg;

    private String activityType;

    /**
     * A string here, unlike the int card type set on CardApplyInfo, so compare it as text.
     */
    private String cardType;

    private String subActivityType;

    /**
     * 获取活动id
     *
     * @return activity Id
     */
    public String getActivityId() {
        return this.activityId;
    }

    /**
     * 获取活动类型
     *
     * @return activity Type
     */
    public String getActivityType() {
        return this.activityType;
    }

    /**
     * 获取银行code
     *
     * @return bank Code
     */
    public String getBankCode() {
        return this.bankCode;
    }

    /**
     * 获取账单展示信息
     *
     * @return bill Show Msg
     */
    public String getBillShowMsg() {
        return this.billShowMsg;
    }

    /**
     * 获取卡类型
     *
     * @return card Type
     */
    public String getCardType() {
        return this.cardType;
    }

    /**
     * 获取number
     *
     * @return number
     */
    public int getNumber() {
        return this.number;
    }

    /**
     * 获取优惠金额
     *
     * @return promotion Amount
     */
    public int getPromotionAmount() {
        return this.promotionAmount;
    }

    /**
     * 获取展示信息
     *
     * @return show Msg
     */
    public String getShowMsg() {
        return this.showMsg;
    }

    /**
     * 获取子活动类型
     *
     * @return sub Activity Type
     */
    public String getSubActivityType() {
        return this.subActivityType;
    }

    /**
     * 获取CouponAvail4Pay是否可用
     *
     * @return the isCouponAvail4Pay
     */
    public boolean isCouponAvail4Pay() {
        // Returns the raw flag. False also covers a promotion whose response lacked the key.
        return this.isCouponAvail4Pay;
    }

    /**
     * 获取是否支持刮奖
     *
     * @return support Scratch Flag
     */
    public boolean isSupportScratchFlag() {
        return this.supportScratchFlag;
    }

    /**
     * 存储活动id
     *
     * @param activityId activity id
     */
    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    /**
     * 存储活动类型
     *
     * @param activityType activity type
     */
    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    /**
     * 设置银行code
     *
     * @param bankCode to set
     */
    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    /**
     * 设置账单展示信息
     *
     * @param billShowMsg to set
     */
    public void setBillShowMsg(String billShowMsg) {
        this.billShowMsg = billShowMsg;
    }

    /**
     * 设置卡类型
     *
     * @param cardType card type
     */
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * 设置CouponAvail4Pay（优惠券）
     *
     * @param isCouponAvail4Pay the isCouponAvail4Pay to set
     */
    public void setCouponAvail4Pay(boolean isCouponAvail4Pay) {
        this.isCouponAvail4Pay = isCouponAvail4Pay;
    }

    /**
     * 设置number
     *
     * @param number to set
     */
    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * 设置promotionAmount
     *
     * @param promotionAmount the promotionAmount to set
     */
    public void setPromotionAmount(int promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    /**
     * 设置showMsg
     *
     * @param showMsg to set
     */
    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }

    /**
     * 设置子活动类型
     *
     * @param subActivityType the subActivityType to set
     */
    public void setSubActivityType(String subActivityType) {
        this.subActivityType = subActivityType;
    }

    /**
     * 设置是否支持刮奖
     *
     * @param supportScratchFlag the supportScratchFlag to set
     */
    public void setSupportScratchFlag(boolean supportScratchFlag) {
        this.supportScratchFlag = supportScratchFlag;
    }
}
