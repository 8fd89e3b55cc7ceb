/*
 * Request body for the "zapper.cardRoll" command, carrying an RSA key index, an AES key, a card
 * info string and the device id, each under the key named in its @SerializedName.
 */
package com.huawei.wallet.bankcard.zapper.model.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class ZapperCardRollRequest extends BaseRequest {
    @SerializedName("huaweirsaIndex")
    private String huaweirsaIndex;
    /**
     * Filled once when the object is built, from PhoneDeviceUtil using BaseRequest's context;
     * setDeviceId can replace it before sending.
     */
    @SerializedName("deviceId")
    private String deviceId = PhoneDeviceUtil.getNonPayDeviceId(getContext());
    @SerializedName("aesKey")
    private String aeskey;
    @SerializedName("cardInfo")
    private String cardInfo;

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getHuaweirsaIndex() {
        return this.huaweirsaIndex;
    }

    public void setHuaweirsaIndex(String huaweirsaIndex) {
        this.huaweirsaIndex = huaweirsaIndex;
    }

    public String getAeskey() {
        return this.aeskey;
    }

    public void setAeskey(String aeskey) {
        this.aeskey = aeskey;
    }

    public String getCardInfo() {
        return this.cardInfo;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    /**
     * ZapperBankCardServerImpl sends every request to the same URL, so this command string is what
     * marks the request as a card roll.
     */
    public String getRequestCmd() {
        return "zapper.cardRoll";
    }
}
