package com.huawei.nfc.carrera.lifecycle.push.data;

public class PushAutoRechargeMessage {
    private String issuerId;
    private String threshold;
    private String autoRechargeFlag;
    private boolean modifyAutoRechargeSuccess;
    private String rechargeAmount;
    private String entrustType;
    private String logicCardNo;
    private boolean signPush;
    private int minBalance;

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getThreshold() {
        return this.threshold;
    }

    public String getAutoRechargeFlag() {
        return this.autoRechargeFlag;
    }

    public boolean isModifyAutoRechargeSuccess() {
        return this.modifyAutoRechargeSuccess;
    }

    public String getRechargeAmount() {
        return this.rechargeAmount;
    }

    public void setEntrustType(String entrustType) {
        this.entrustType = entrustType;
    }

    public void setLogicCardNo(String logicCardNo) {
        this.logicCardNo = logicCardNo;
    }

    public void setSignPush(boolean signPush) {
        this.signPush = signPush;
    }

    public void setMinBalance(int minBalance) {
        this.minBalance = minBalance;
    }
}
