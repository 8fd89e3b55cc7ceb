package com.huawei.nfc.carrera.logic.appletcardinfo.model;

/**
 * The fields of one HCI transaction event, as the product's HCI config takes them out of the event
 * data. Amounts are in fen as decimal text.
 */
public class HciInfo {
    private String transAmount;
    private String balance;
    private String transDate;
    private String transTime;
    private String transTerminal;
    private String transType;
    private String transSp;
    private String mot1A;
    private String appletVersion;

    public String getTransAmount() {
        return transAmount;
    }

    public void setTransAmount(String transAmount) {
        this.transAmount = transAmount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public String getTransTime() {
        return transTime;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public String getTransTerminal() {
        return transTerminal;
    }

    public void setTransTerminal(String transTerminal) {
        this.transTerminal = transTerminal;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getTransSp() {
        return transSp;
    }

    public void setTransSp(String transSp) {
        this.transSp = transSp;
    }

    public String getMot1A() {
        return mot1A;
    }

    public void setMot1A(String mot1A) {
        this.mot1A = mot1A;
    }

    public String getAppletVersion() {
        return appletVersion;
    }

    public void setAppletVersion(String appletVersion) {
        this.appletVersion = appletVersion;
    }
}
