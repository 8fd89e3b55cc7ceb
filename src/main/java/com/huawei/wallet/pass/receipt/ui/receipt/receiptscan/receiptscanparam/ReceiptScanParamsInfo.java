/*
 * Serializable holder for the parameters a scanned-receipt web view needs, put into the Intent
 * bundle under "ReceiptScanParamsInfo". Which fields are filled depends on the provider type. For
 * "1" and "2" these are token, client id and short transaction id. For "3" they are transaction
 * id, push token and pass id. Fields a flow does not fill stay null, and ReceiptScanManager's
 * readiness checks treat null and empty alike.
 */
package com.huawei.wallet.pass.receipt.ui.receipt.receiptscan.receiptscanparam;

import java.io.Serializable;

public class ReceiptScanParamsInfo implements Serializable {
    /**
     * Fixed so serialized instances stay readable while the class changes compatibly; changing
     * this value makes previously serialized data fail to deserialize.
     */
    private static final long serialVersionUID = -6412825255904751875L;
    /**
     * One of the codes "1", "2" or "3" produced by getReceiptServiceType.
     */
    private String passProviderType;
    private String token;
    private String clientId;
    private String transactionId;
    private String shortTransactionId;
    private String pushToken;
    /**
     * Invoice id parsed from a type "3" URL; null when the URL lacks "/s?i=".
     */
    private String passId;


    public String getPassProviderType() {
        return this.passProviderType;
    }

    public void setPassProviderType(String passProviderType) {
        this.passProviderType = passProviderType;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getClientId() {
        return this.clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getShortTransactionId() {
        return this.shortTransactionId;
    }

    public void setShortTransactionId(String shortTransactionId) {
        this.shortTransactionId = shortTransactionId;
    }

    public String getPushToken() {
        return this.pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getPassId() {
        return passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }
}
