/*
 * Carries a device id and the ciphered card info for a verify code request, on top of what
 * CardServerBaseRequest holds; both fields are public, start null and have accessors that add no
 * checks.
 */
package com.huawei.wallet.nonpay.request;

import com.huawei.nfc.carrera.server.card.model.NonPayCipheredCardInfo;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class GetNonPayVerifyCodeRequest extends CardServerBaseRequest {
    public String deviceId;
    public NonPayCipheredCardInfo cipheredCardInfo;

    public NonPayCipheredCardInfo getCipheredCardInfo() {
        return this.cipheredCardInfo;
    }

    public void setCipheredCardInfo(NonPayCipheredCardInfo nonPayCipheredCardInfo) {
        this.cipheredCardInfo = nonPayCipheredCardInfo;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
