/*
 * Carries the card-eligibility check fields as a Gson-annotated bean whose command name comes from
 * WC_CHECK_ELIGIBILITY. MasterCardBankCardServer.checkEligibility passes it to the HTTP task.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.http.request;

import static com.huawei.wallet.business.bankcardmastercard.nfc.model.http.McServerCommanderConstants.WC_CHECK_ELIGIBILITY;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;

public class CheckEligibilityRequest extends BaseRequest {
    @SerializedName("cardNumber")
    private String cardNumber;

    @SerializedName("deviceName")
    private String deviceName;

    /**
     * Defaults to true, so a request built without calling setNfc reports NFC. As a primitive
     * boolean it is never null and always has a value to write.
     */
    @SerializedName("isNfc")
    private boolean isNfc = true;

    @SerializedName("source")
    private String source;

    @SerializedName("aid")
    private String aid;

    @SerializedName("osVersion")
    private String osVersion;

    @SerializedName("cplc")
    private String cplc;

    public String getCplc() {
        return cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDeviceName() { return deviceName; }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public boolean isNfc() {
        return isNfc;
    }

    /**
     * The accessors are named isNfc and setNfc for a field itself named isNfc. The JSON key stays
     * isNfc because of the annotation.
     */
    public void setNfc(boolean nfc) {
        isNfc = nfc;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * Returns this request's command name from the shared constants, so editing
     * WC_CHECK_ELIGIBILITY changes what this request reports.
     */
    @Override
    public String getRequestCmd() {
        return WC_CHECK_ELIGIBILITY;
    }
}
