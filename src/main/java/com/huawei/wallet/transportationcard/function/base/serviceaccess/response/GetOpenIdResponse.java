/*
 * Carries one openId string on top of the server-access base response, read and written through a
 * plain getter and setter.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

public class GetOpenIdResponse extends ServerAccessBaseResponse {
    public String openId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
