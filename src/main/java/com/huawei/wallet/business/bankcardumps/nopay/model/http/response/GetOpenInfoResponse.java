/*
 * Carries one openDeviceId string on top of the BaseResponse fields, written only through
 * setOpenDeviceId and read through getOpenDeviceId.
 */
package com.huawei.wallet.business.bankcardumps.nopay.model.http.response;

import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetOpenInfoResponse extends BaseResponse {
    private String openDeviceId;

    public void setOpenDeviceId(String openId) {
        this.openDeviceId = openId;
    }

    public String getOpenDeviceId() {
        return this.openDeviceId;
    }
}
