/*
 * Request for listing bound cards: it extends PayChangeRequest with a card type, a device id, a
 * string flag asking for the maximum recharge amount and a nullable balance-display flag.
 */
package com.huawei.wallet.business.paychange.function.account.card.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryPayChangeCardRequest extends PayChangeRequest {
    /**
     * Offered values for cardType, but setCardType takes any string and does not compare it
     * against them.
     */
    public static final String TYPE_CREDIT = "CREDIT";
    public static final String TYPE_DEBIT = "DEBIT";
    private String cardType;
    private String deviceId;
    private String isNeedMaxRechargeAmount;
    /**
     * A boxed Boolean, so it may be null as well as true or false; its accessors are named
     * getShowBalance and setShowBalance.
     */
    private Boolean isShowBalance;

    public QueryPayChangeCardRequest() {
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getIsNeedMaxRechargeAmount() {
        return this.isNeedMaxRechargeAmount;
    }

    public Boolean getShowBalance() {
        return this.isShowBalance;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIsNeedMaxRechargeAmount(String isNeedMaxRechargeAmount) {
        this.isNeedMaxRechargeAmount = isNeedMaxRechargeAmount;
    }

    public void setShowBalance(Boolean isShowBalance) {
        this.isShowBalance = isShowBalance;
    }
}
