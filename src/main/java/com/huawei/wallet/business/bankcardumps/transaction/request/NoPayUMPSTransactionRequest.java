/*
 * Request variant sent when CommonUtil.isDeviceUnsupported() is false; it adds the device id and
 * device type to the shared query fields.
 */
package com.huawei.wallet.business.bankcardumps.transaction.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class NoPayUMPSTransactionRequest extends BaseUMPSTransactionRequest {
    @SerializedName("deviceId")
    private String deviceId = PhoneDeviceUtil.getVudidOrDeviceId(getContext());
    @SerializedName("deviceType")
    private String deviceType = PhoneDeviceUtil.getDeviceTypeName(getContext());

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
