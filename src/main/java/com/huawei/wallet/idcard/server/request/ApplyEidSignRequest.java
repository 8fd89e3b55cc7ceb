/*
 * Carries the device id and serial number for an EidSign request; valid() reports whether both are
 * present.
 */
package com.huawei.wallet.idcard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

public class ApplyEidSignRequest extends CardServerBaseRequest {
    private String deviceId;
    private String serialNumber;

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * Returns true only when both fields pass the StringUtil.isEmpty check; otherwise it logs one
     * error naming both fields and returns false, without saying which one was missing.
     */
    public boolean valid() {
        if (!StringUtil.isEmpty(getSerialNumber(), true) && !StringUtil.isEmpty(getDeviceId(), true)) {
            return true;
        }
        LogC.e("IDCard:ApplyEidSignRequest", "SerialNumber or DeviceId is null .", false);
        return false;
    }
}
