/*
 * The server request body for a PayChange transaction, which adds six string fields to
 * BaseLibCardServerBaseRequest. PayChangeHttpRequestWrapper.convert fills it from a
 * PayChangeRequestWrapper and sends it.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.paychange;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

/**
 * PayChange交易请求
 *
 */
public class PayChangeRequest extends BaseLibCardServerBaseRequest {
    // 交易id
    private String transactionId;

    /**
     * Copied from the wrapper's clientPass and read together with clientPassType, which is also
     * copied as it is.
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
     * These accessors do no checks, so null here means the wrapper left the field unset or no
     * wrapper was given.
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
