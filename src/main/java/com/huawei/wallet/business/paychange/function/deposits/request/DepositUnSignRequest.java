/*
 * Request body for cancelling a deposit agreement, carrying client password, password type and
 * device id on top of PayChangeRequest's fields. All three are plain Strings with no checks, so
 * any field left unset is passed on as null.
 */
package com.huawei.wallet.business.paychange.function.deposits.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 存款解约接口
 */
@KeepNotProguard
public class DepositUnSignRequest extends PayChangeRequest {
    private String clientPass;
    private String clientPassType;
    private String deviceId;

    public String getClientPass() {
        return this.clientPass;
    }

    public String getClientPassType() {
        return this.clientPassType;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setClientPass(String clientPass) {
        this.clientPass = clientPass;
    }

    public void setClientPassType(String clientPassType) {
        this.clientPassType = clientPassType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
