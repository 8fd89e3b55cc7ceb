/*
 * The request body for the "hce.replenish.luk" command, which Gson serializes under the annotated
 * field names. cardBrand defaults to "12", and deviceId comes from PhoneDeviceUtil at
 * construction. The constructor stores the LUK secret and stores the card number argument as
 * cardRefId.
 */
package com.huawei.wallet.business.bankcardumps.nopay.model.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class HceReplenishLukRequest extends BaseRequest {
    @SerializedName("cardBrand")
    private String cardBrand = "12";
    @SerializedName("cardRefId")
    private String cardRefId;
    @SerializedName("deviceId")
    private String deviceId = PhoneDeviceUtil.getNonPayDeviceId(getContext());
    @SerializedName("lukSecret")
    private String lukSecret;

    public String getRequestCmd() {
        return "hce.replenish.luk";
    }

    public HceReplenishLukRequest(String lukSecret, String cardNum) {
        this.lukSecret = lukSecret;
        this.cardRefId = cardNum;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getLukSecret() {
        return this.lukSecret;
    }

    public void setLukSecret(String lukSecret) {
        this.lukSecret = lukSecret;
    }

    public String getCardBrand() {
        return this.cardBrand;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public String getCardRefId() {
        return this.cardRefId;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }
}
