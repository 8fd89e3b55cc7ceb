/*
 * Request for removing a card. It is built with the card reference id, the device id is looked up
 * as the object is created, and both go out under their SerializedName keys together with the
 * command from getRequestCmd.
 */
package com.huawei.wallet.business.financialoversea.zapper.model.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * zapper.delete.card
 */
public class ZapperDeleteCardRequest extends BaseRequest {

    @Override
    public String getRequestCmd() {
        return "zapper.delete.card";
    }


    @SerializedName("deviceId")
    private String deviceId = PhoneDeviceUtil.getDeviceIdWithFallback(getContext());

    @SerializedName("cardRefId")
    private String cardRefId;

    /**
     * No check is made on cardRefId, so null is stored as given.
     */
    public ZapperDeleteCardRequest(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCardRefId() {
        return cardRefId;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }
}
