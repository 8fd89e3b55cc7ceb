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
}
