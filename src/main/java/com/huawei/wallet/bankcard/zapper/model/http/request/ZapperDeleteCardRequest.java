/*
 * Request for the "zapper.delete.card" command, carrying only the card reference and the device
 * id.
 */
package com.huawei.wallet.bankcard.zapper.model.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class ZapperDeleteCardRequest extends BaseRequest {
    @SerializedName("deviceId")
    private String deviceId = PhoneDeviceUtil.getNonPayDeviceId(getContext());
    @SerializedName("cardRefId")
    private String cardRefId;

    /**
     * cardRefId is stored as given and is the only value a caller must supply.
     */
    public ZapperDeleteCardRequest(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCardRefId() {
        return this.cardRefId;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public String getRequestCmd() {
        return "zapper.delete.card";
    }
}
