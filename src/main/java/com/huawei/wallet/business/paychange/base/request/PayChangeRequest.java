/*
 * Base bean for the pay-change requests in this package. It adds a bank ID, risk info, token,
 * transaction ID and protocol version to BaseLibCardServerBaseRequest, and subclasses such as
 * OtpVerityRequest and QueryMainDataRequest add their own fields on top.
 */
package com.huawei.wallet.business.paychange.base.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Each field is null until its setter is called, and the setters store values as given without
 * checks or copies.
 */
@KeepNotProguard
public class PayChangeRequest extends BaseLibCardServerBaseRequest {
    /**
     * 银行标识
     */
    private String bankId;

    /**
     * 风控信息
     */
    private PayChangeRiskInfo riskInfo;

    private String token;

    /**
     * 交易标识
     */
    private String transactionId;

    /**
     * 协议版本号
     */
    private String version;

    public String getBankId() {
        return bankId;
    }

    public PayChangeRiskInfo getRiskInfo() {
        return riskInfo;
    }

    public String getToken() {
        return token;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getVersion() {
        return version;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setRiskInfo(PayChangeRiskInfo riskInfo) {
        this.riskInfo = riskInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * This transaction ID is separate from the source transaction ID or trxNo that other request
     * types carry.
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
