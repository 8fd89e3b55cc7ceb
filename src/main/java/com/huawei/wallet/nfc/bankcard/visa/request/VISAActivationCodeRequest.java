/*
 * Adds a provisioned token id, a type and a step-up request id to CommonRequest; all three are
 * plain strings, null until set.
 */
package com.huawei.wallet.nfc.bankcard.visa.request;

public class VISAActivationCodeRequest extends CommonRequest {
    private String provisionedTokenID;
    private String stepUpRequestID;
    /**
     * Stored exactly as given; this class defines no allowed values for it.
     */
    private String type;

    public String getProvisionedTokenID() {
        return this.provisionedTokenID;
    }

    public void setProvisionedTokenID(String provisionedTokenID) {
        this.provisionedTokenID = provisionedTokenID;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStepUpRequestID() {
        return this.stepUpRequestID;
    }

    public void setStepUpRequestID(String stepUpRequestID) {
        this.stepUpRequestID = stepUpRequestID;
    }
}
