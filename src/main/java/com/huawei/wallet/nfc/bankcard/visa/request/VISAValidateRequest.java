/*
 * Carries an OTP value, a type and a provisioned token id on top of CommonRequest, each stored and
 * returned unchanged.
 */
package com.huawei.wallet.nfc.bankcard.visa.request;

public class VISAValidateRequest extends CommonRequest {
    /**
     * Held as a string, so leading zeros in a code are kept.
     */
    private String otpValue;
    private String type;
    private String vValidateProvisionedTokenID;

    public String getVValidateProvisionedTokenID() {
        return this.vValidateProvisionedTokenID;
    }

    public void setVValidateProvisionedTokenID(String vValidateProvisionedTokenID) {
        this.vValidateProvisionedTokenID = vValidateProvisionedTokenID;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOtpValue() {
        return this.otpValue;
    }

    public void setOtpValue(String otpValue) {
        this.otpValue = otpValue;
    }
}
