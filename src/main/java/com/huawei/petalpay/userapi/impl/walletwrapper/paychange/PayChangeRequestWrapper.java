/*
 * A caller-facing holder for the same six PayChange request fields, with no base class. convert in
 * PayChangeHttpRequestWrapper copies each field one-to-one into a PayChangeRequest before sending.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.paychange;

/**
 * PayChange交易请求
 *
 */
public class PayChangeRequestWrapper {

    // 交易id
    private String transactionId;

    /**
     * Copied unchanged into PayChangeRequest.clientPass; it pairs with clientPassType, which is
     * copied the same way.
     */
    private String clientPass;

    private String clientPassType;

    // 设备号
    private String deviceId;

    // 银行卡编号
    private String bankId;

    // 领奖码
    private String awardId;

    /**
     * The accessors hold no logic, so any field left unset reaches the server request as null.
     */
    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getClientPass() {
        return clientPass;
    }

    public void setClientPass(String clientPass) {
        this.clientPass = clientPass;
    }

    public String getClientPassType() {
        return clientPassType;
    }

    public void setClientPassType(String clientPassType) {
        this.clientPassType = clientPassType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getAwardId() {
        return awardId;
    }

    public void setAwardId(String awardId) {
        this.awardId = awardId;
    }
}
