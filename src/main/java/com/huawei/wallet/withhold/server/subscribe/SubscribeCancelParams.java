/*
 * Extends the shared request parameters with the merchant, application and pact number.
 * SubscribeCancelBiz adds these to the cancel request body so the server can identify which pact
 * to delete.
 */
package com.huawei.wallet.withhold.server.subscribe;

public class SubscribeCancelParams extends SubscribeParamsBase {
    private String applicationId;
    private String merchantId;
    private String pactNo;

    public String getPactNo() {
        return this.pactNo;
    }

    public void setPactNo(String pactNo) {
        this.pactNo = pactNo;
    }

    public String getApplicationID() {
        return this.applicationId;
    }

    public void setApplicationID(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getMerchantId() {
        return this.merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
}
