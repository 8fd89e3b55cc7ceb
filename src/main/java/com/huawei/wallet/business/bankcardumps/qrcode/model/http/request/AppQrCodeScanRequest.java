/*
 * Extends the base scan request with a device id and user id, which Gson writes under "deviceId"
 * and "userid", matching DEVICE_ID_KEY and USER_ID_KEY.
 */
package com.huawei.wallet.business.bankcardumps.qrcode.model.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.bankcardumps.qrcode.model.http.request.base.BaseQrCodeScanRequest;

public class AppQrCodeScanRequest extends BaseQrCodeScanRequest {
    @SerializedName("deviceId")
    private String deviceId;
    /**
     * The JSON key is the lowercase "userid", unlike the field name userId.
     */
    @SerializedName("userid")
    private String userId;

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId2) {
        this.userId = userId2;
    }

    public void setDeviceId(String deviceId2) {
        this.deviceId = deviceId2;
    }
}
