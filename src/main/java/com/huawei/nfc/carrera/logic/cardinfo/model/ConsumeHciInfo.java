package com.huawei.nfc.carrera.logic.cardinfo.model;

import android.content.ContentValues;

public class ConsumeHciInfo {
    private String balance;
    private int cardGroupType;
    private String currency;
    private String hciTransSEQ;
    private String id;
    private String inStationInfo;
    private String issuerId;
    private String outStationInfo;
    private String productId;
    private ContentValues record;
    private int remainingTimes;
    private String transAmount;
    private String transDate;
    private String transDateAndTime;
    private String transSp;
    private String transTerminal;
    private String transTerminalIn;
    private String transTime;
    private String transTimeIn;
    private String transType;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getCardGroupType() {
        return cardGroupType;
    }

    public void setCardGroupType(int cardGroupType) {
        this.cardGroupType = cardGroupType;
    }

    public String getCurrency() {
        return currency;
    }

    public String getHciTransSEQ() {
        return hciTransSEQ;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInStationInfo() {
        return inStationInfo;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getOutStationInfo() {
        return outStationInfo;
    }

    public String getProductId() {
        return productId;
    }

    public ContentValues getRecord() {
        return record;
    }

    public void setRecord(ContentValues record) {
        this.record = record;
    }

    public int getRemainingTimes() {
        return remainingTimes;
    }

    public void setRemainingTimes(int remainingTimes) {
        this.remainingTimes = remainingTimes;
    }

    public String getTransAmount() {
        return transAmount;
    }

    public void setTransAmount(String transAmount) {
        this.transAmount = transAmount;
    }

    public String getTransDate() {
        return transDate;
    }

    public String getTransDateAndTime() {
        return transDateAndTime;
    }

    public String getTransSp() {
        return transSp;
    }

    public String getTransTerminal() {
        return transTerminal;
    }

    public String getTransTerminalIn() {
        return transTerminalIn;
    }

    public String getTransTime() {
        return transTime;
    }

    public String getTransTimeIn() {
        return transTimeIn;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransDateAndTime(String transDateAndTime) {
        this.transDateAndTime = transDateAndTime;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * A transaction as the swipe saw it; the date and time also make transDateAndTime when both
     * are known.
     */
    public static ConsumeHciInfo build(int cardGroupType, String issuerId, String productId, String transAmount,
        String balance, String transType, String transDate, String transTime, String transTerminal,
        String hciTransSEQ, String currency, String inStationInfo, String outStationInfo) {
        ConsumeHciInfo info = new ConsumeHciInfo();
        info.cardGroupType = cardGroupType;
        info.issuerId = issuerId;
        info.productId = productId;
        info.transAmount = transAmount;
        info.balance = balance;
        info.transType = transType;
        info.transDate = transDate;
        info.transTime = transTime;
        info.transTerminal = transTerminal;
        info.hciTransSEQ = hciTransSEQ;
        info.currency = currency;
        info.inStationInfo = inStationInfo;
        info.outStationInfo = outStationInfo;
        if (transDate != null && transTime != null) {
            info.transDateAndTime = transDate + transTime;
        }
        return info;
    }

    public static ConsumeHciInfo build(int cardGroupType, String issuerId, String productId,
        com.huawei.nfc.carrera.logic.appletcardinfo.model.HciInfo hciInfo) {
        ConsumeHciInfo info = build(cardGroupType, issuerId, productId, hciInfo.getTransAmount(), hciInfo.getBalance(),
            hciInfo.getTransType(), hciInfo.getTransDate(), hciInfo.getTransTime(), hciInfo.getTransTerminal(),
            null, null, null, null);
        info.transSp = hciInfo.getTransSp();
        return info;
    }
}
