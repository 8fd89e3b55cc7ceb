/*
 * Describes one transaction order with its amount, city, gate number, transaction number, time and
 * type. Every value is kept as an unparsed String.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QuestionOrder {
    /**
     * Each field starts null explicitly and is package-private, so classes in this package can set
     * it without the setters. Amount and time are stored as text and never parsed here.
     */
    String amount = null;
    String cityName = null;
    String gateNo = null;
    String transNo = null;
    String transTime = null;
    String transactionType = null;

    public String getAmount() {
        return this.amount;
    }

    public String getCityName() {
        return this.cityName;
    }

    public String getGateNo() {
        return this.gateNo;
    }

    public String getTransNo() {
        return this.transNo;
    }

    public String getTransTime() {
        return this.transTime;
    }

    public String getTransactionType() {
        return this.transactionType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setGateNo(String gateNo) {
        this.gateNo = gateNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }
}
