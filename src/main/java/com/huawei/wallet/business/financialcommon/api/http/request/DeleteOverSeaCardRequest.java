/*
 * Carries the fields of a card deletion request, whose command is "delete.app". Most fields map to
 * JSON keys through @SerializedName, while cardType and cardNumber are public and unannotated.
 * Several fields get defaults at construction: source, reason, the device model from Build.MODEL
 * and the chip manufacturer value from ProductConfigUtil.getProductVersion(). Setters can replace
 * any of these before the request is sent.
 */
package com.huawei.wallet.business.financialcommon.api.http.request;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;
import com.huawei.wallet.utils.ProductConfigUtil;

public class DeleteOverSeaCardRequest extends BaseRequest {
    public int cardType;

    public String cardNumber;

    @SerializedName("source")
    private String source = "HandSet";

    @SerializedName("cplc")
    private String cplc;

    @SerializedName("appletAid")
    private String appletAid;

    @SerializedName("onlyDeleteApplet")
    private String onlyDeleteApplet;

    @SerializedName("seChipManuFacturer")
    private String seChipManufacturer = ProductConfigUtil.getProductVersion();

    @SerializedName("reason")
    private String reason = "4";

    @SerializedName("deviceModel")
    private String deviceModel = Build.MODEL;

    @SerializedName("issuerid")
    private String issuerId;

    public String getAppletAid() {
        return this.appletAid;
    }

    /**
     * Returns the same value as getCardType, so the two getters are interchangeable.
     */
    public int getCardTypeCode() {
        return getCardType();
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public int getCardType() {
        return this.cardType;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getOnlyDeleteApplet() {
        return this.onlyDeleteApplet;
    }

    @Override
    public String getRequestCmd() {
        return "delete.app";
    }

    public String getReason() {
        return this.reason;
    }

    public String getCardNumber() {
        return this.cardNumber;
    }

    public String getSeChipManufacturer() {
        return this.seChipManufacturer;
    }

    public String getSource() {
        return this.source;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setOnlyDeleteApplet(String onlyDeleteApplet) {
        this.onlyDeleteApplet = onlyDeleteApplet;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setSeChipManufacturer(String seChipManufacturer) {
        this.seChipManufacturer = seChipManufacturer;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
