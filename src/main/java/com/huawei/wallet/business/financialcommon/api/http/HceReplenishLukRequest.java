/*
 * Request for the hce.replenish.luk command, sending a luk secret and a card reference together
 * with device details. The device id and type are read when the object is built, through the
 * context from BaseRequest; Java runs these field initialisers after the base constructor, so
 * getContext is usable here. All annotated fields join the base fields in the JSON body built by
 * toRequestString.
 */
package com.huawei.wallet.business.financialcommon.api.http;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class HceReplenishLukRequest extends BaseRequest
{
    @SerializedName("deviceId")
    private String deviceId = PhoneDeviceUtil.getVudidOrDeviceId(getContext());

    @SerializedName("deviceType")
    private String deviceType = PhoneDeviceUtil.getDeviceTypeName(getContext());

    /**
     * Fixed default that is sent unless setCardBrand replaces it.
     */
    @SerializedName("cardBrand")
    private String cardBrand = "12";

    @SerializedName("lukSecret")
    private String lukSecret;

    @SerializedName("cardRefId")
    private String cardRefId;

    public String getCardBrand() {
        return cardBrand;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getLukSecret() {
        return lukSecret;
    }

    /**
     * Both values go into the body as given; null ones are left out under Gson's default settings.
     */
    public HceReplenishLukRequest(String lukSecret, String cardRefId) {
        this.lukSecret = lukSecret;
        this.cardRefId = cardRefId;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getCardRefId() {
        return cardRefId;
    }

    @Override
    public String getRequestCmd() {
        return "hce.replenish.luk";
    }

    public void setLukSecret(String lukSecret) {
        this.lukSecret = lukSecret;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }
}
