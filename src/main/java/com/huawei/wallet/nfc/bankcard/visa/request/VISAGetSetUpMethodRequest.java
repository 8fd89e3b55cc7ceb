/*
 * Adds a provisioned token id, a platform code and a key index to CommonRequest, each a string
 * that stays null until set.
 */
package com.huawei.wallet.nfc.bankcard.visa.request;

public class VISAGetSetUpMethodRequest extends CommonRequest {
    /**
     * Same four platform codes as in EnrollVISACardRequest; platformType here is this class's own
     * field, not the one declared in RequestUtils.
     */
    public static final String SYSTEM_ANDROID = "2";
    public static final String SYSTEM_IOS = "1";
    public static final String SYSTEM_WEB = "4";
    public static final String SYSTEM_WINDOWS = "3";
    private String huaweirsaIndex;
    private String platformType;
    private String visaProvisionedTokenID;

    public String getVisaProvisionedTokenID() {
        return this.visaProvisionedTokenID;
    }

    public void setVisaProvisionedTokenID(String visaProvisionedTokenID) {
        this.visaProvisionedTokenID = visaProvisionedTokenID;
    }

    public String getPlatformType() {
        return this.platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public String getHuaweirsaIndex() {
        return this.huaweirsaIndex;
    }

    public void setHuaweirsaIndex(String huaweirsaIndex) {
        this.huaweirsaIndex = huaweirsaIndex;
    }
}
