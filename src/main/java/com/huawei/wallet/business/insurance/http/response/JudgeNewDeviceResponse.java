/*
 * Response bean for the new-device check. It carries isNewDevice exactly as the server sends it,
 * as a string, beside the common insurance response fields it inherits.
 */
package com.huawei.wallet.business.insurance.http.response;

import com.huawei.wallet.business.insurance.base.http.response.InsuranceBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 信任设备应答
 */
@KeepNotProguard
public class JudgeNewDeviceResponse extends InsuranceBaseResponse {
    private String isNewDevice;


    public String getIsNewDevice() {
        return isNewDevice;
    }

    public void setIsNewDevice(String isNewDevice) {
        this.isNewDevice = isNewDevice;
    }
}
