/*
 * Carries a merchant QR payload to the card server together with the CPLC and device id. The
 * constructor sets useCaseIndicator to "HCE" when CommonUtil.isNfcFragmentSupportedExt() is true
 * and to "QRC" otherwise, and the setter can still replace it.
 */
package com.huawei.wallet.business.bankcardumps.qrcode.model.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.util.CommonUtil;

public class QueryMerchantByUrlRequest extends CardServerBaseRequest {
    @SerializedName("cplc")
    private String cplc;
    @SerializedName("deviceId")
    private String deviceId;
    /**
     * Serialized under "mpqrcPayload", the same key as MPQRC_PAYLOAD_KEY.
     */
    @SerializedName("mpqrcPayload")
    private String mpqrcPayload;
    @SerializedName("useCaseIndicator")
    private String useCaseIndicator;

    public QueryMerchantByUrlRequest() {
        String str = "QRC";
        // The check runs once per construction, so a request keeps the indicator chosen when it
        // was built even if support changes before it is sent.
        if (CommonUtil.isNfcFragmentSupportedExt()) {
            str = "HCE";
        }
        this.useCaseIndicator = str;
    }

    public String getMpqrcPayload() {
        return this.mpqrcPayload;
    }

    public String getUseCaseIndicator() {
        return this.useCaseIndicator;
    }

    public void setMpqrcPayload(String mpqrcPayload2) {
        this.mpqrcPayload = mpqrcPayload2;
    }

    public void setUseCaseIndicator(String useCaseIndicator2) {
        this.useCaseIndicator = useCaseIndicator2;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setCplc(String cplc2) {
        this.cplc = cplc2;
    }

    public void setDeviceId(String deviceId2) {
        this.deviceId = deviceId2;
    }
}
