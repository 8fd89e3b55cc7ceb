/*
 * Request body for the card enrolment command. Gson writes each field under its SerializedName
 * key, and getRequestCmd supplies the command name. The device id is filled in when the object is
 * built, while the AES key, RSA index and card info must be set by the caller.
 */
package com.huawei.wallet.business.financialoversea.zapper.model.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class ZapperCardRollRequest extends BaseRequest {

    /**
     * AES密钥
     */
    @SerializedName("aesKey")
    private String aesKey;

    /**
     * 卡信息
     */
    @SerializedName("cardInfo")
    private String cardInfo;

    /**
     * 设备Id
     */
    @SerializedName("deviceId")
    private String deviceId = PhoneDeviceUtil.getDeviceIdWithFallback(getContext());

    /**
     * RSA密钥索引
     */
    @SerializedName("huaweirsaIndex")
    private String huaweirsaIndex;

    @Override
    public String getRequestCmd() {
        return "zapper.cardRoll";
    }

    public String getAesKey() {
        return aesKey;
    }

    public String getCardInfo() {
        return cardInfo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getHuaweirsaIndex() {
        return huaweirsaIndex;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHuaweirsaIndex(String huaweirsaIndex) {
        this.huaweirsaIndex = huaweirsaIndex;
    }
}
