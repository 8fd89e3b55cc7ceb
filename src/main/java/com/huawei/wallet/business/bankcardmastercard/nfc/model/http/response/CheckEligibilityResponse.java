/*
 * Gson response body for an eligibility check, adding four JSON fields to BaseResponse; the
 * getters and setters only read and write those fields, with no conversion or checks.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;

public class CheckEligibilityResponse extends BaseResponse {

    /**
     * Gson matches the JSON key, which has the "is" prefix, not the field name, so renaming the
     * field is harmless but changing the key changes parsing; a missing key leaves false.
     */
    @SerializedName(value = "isSecurityCodeApplicable")
    private boolean securityCodeApplicable;

    @SerializedName(value = "termsAndConditionsAssetId")
    private String termsAndConditionsAssetId;

    @SerializedName(value = "termsAndConditions")
    private String termsAndConditions;

    /**
     * Kept as the raw String received, so callers must parse it to a number themselves; a missing
     * key leaves null.
     */
    @SerializedName(value = "validForMinutes")
    private String validForMinutes;

    public String getValidForMinutes() {
        return validForMinutes;
    }

    public void setValidForMinutes(String validForMinutes) {
        this.validForMinutes = validForMinutes;
    }

    public String getTermsAndConditionsAssetId() {
        return termsAndConditionsAssetId;
    }

    public void setTermsAndConditionsAssetId(String termsAndConditionsAssetId) {
        this.termsAndConditionsAssetId = termsAndConditionsAssetId;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public void setTermsAndConditions(String termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public boolean isSecurityCodeApplicable() {
        return this.securityCodeApplicable;
    }

    public void setSecurityCodeApplicable(boolean securityCodeApplicable) {
        this.securityCodeApplicable = securityCodeApplicable;
    }

}
