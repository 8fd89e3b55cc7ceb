/*
 * Reply carrying one open device id string, added to the shared card server base response fields.
 */
package com.huawei.wallet.bankcard.server.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetOpenDeviceIdResponse extends CardServerBaseResponse {
    private String openDeviceId;

    public String getOpenDeviceId() {
        return this.openDeviceId;
    }

    public void setOpenDeviceId(String paramString) {
        this.openDeviceId = paramString;
    }
}
