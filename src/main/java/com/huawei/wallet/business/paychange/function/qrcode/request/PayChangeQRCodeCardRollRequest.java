/*
 * Extends PayChangeRequest with account, device, issuer, product, terms and ROM fields plus a
 * nested CipheredData object. Callers fill each value through its setter; no setter validates or
 * defaults anything, so an unset field stays null. Two fields are bound to lower-case JSON keys
 * through Gson annotations, and the rest use their field names under Gson defaults.
 */
package com.huawei.wallet.business.paychange.function.qrcode.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.business.paychange.function.qrcode.mode.CipheredData;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class PayChangeQRCodeCardRollRequest extends PayChangeRequest {

    /**
     * Named for the cardCategory field; that field has no default, so a caller must set it
     * explicitly if this value is wanted.
     */
    public static final String PAY_CHANGE_CARDCATEGORY_TYPE = "1";

    private String accountInfo;

    private String cardCategory;

    /**
     * Serialized as a nested object holding card info and cvn2; under Gson defaults a null value
     * is left out of the output.
     */
    private CipheredData cipheredData;

    private String deviceId;

    private String enhanceAvail;

    /**
     * Written under the key issuerid rather than issuerId.
     */
    @SerializedName("issuerid")
    private String issuerId;

    private String issuerLogo;

    /**
     * Written under the key productid, while PayChangeAppInfo has no annotation on its productId
     * and so uses productId under Gson defaults.
     */
    @SerializedName("productid")
    private String productId;

    private String romVersion;

    private String terminal;

    private String tncStatus;

    public PayChangeQRCodeCardRollRequest() {
    }

    public String getAccountInfo() {
        return accountInfo;
    }

    public String getCardCategory() {
        return cardCategory;
    }

    public CipheredData getCipheredData() {
        return cipheredData;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEnhanceAvail() {
        return enhanceAvail;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getIssuerLogo() {
        return issuerLogo;
    }

    public String getProductId() {
        return productId;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getTncStatus() {
        return tncStatus;
    }

    public void setAccountInfo(String accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setCardCategory(String cardCategory) {
        this.cardCategory = cardCategory;
    }

    public void setCipheredData(CipheredData cipheredData) {
        this.cipheredData = cipheredData;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEnhanceAvail(String enhanceAvail) {
        this.enhanceAvail = enhanceAvail;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setIssuerLogo(String issuerLogo) {
        this.issuerLogo = issuerLogo;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setTncStatus(String tncStatus) {
        this.tncStatus = tncStatus;
    }
}
