/*
 * Plain two-field string holder for a transaction id and its status, each null until its setter
 * runs.
 */
package com.huawei.wallet.business.bankcardcommon.api.push;

public class PushUMPSTransactionMessage {
    private String umpsStatus;
    private String umpsTransactionId;

    public String getUmpsTransactionId() {
        return this.umpsTransactionId;
    }

    public void setUmpsTransactionId(String umpsTransactionId) {
        this.umpsTransactionId = umpsTransactionId;
    }

    public String getUmpsStatus() {
        return this.umpsStatus;
    }

    public void setUmpsStatus(String umpsStatus) {
        this.umpsStatus = umpsStatus;
    }
}
