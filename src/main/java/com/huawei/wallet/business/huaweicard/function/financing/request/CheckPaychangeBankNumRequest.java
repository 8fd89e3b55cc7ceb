/*
 * Request for checking a bank card number. It holds six String fields on a different base class
 * from the other requests here. No constructor is declared, so an instance comes from the implicit
 * no-arg constructor and every field stays null until its setter is called.
 */
package com.huawei.wallet.business.huaweicard.function.financing.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CheckPaychangeBankNumRequest extends BaseLibCardServerBaseRequest {
    /**
     * None of the setters below validate their input, so null or empty values are stored exactly
     * as passed.
     */
    private String bankId;
    private String cardNo;
    private String deviceId;
    private String token;
    private String transactionId;
    private String version;

    public String getBankId() {
        return this.bankId;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getToken() {
        return this.token;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public String getVersion() {
        return this.version;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
