/*
 * Adds one signData string to the server-access base response, read and written only through its
 * getter and setter or the public field.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

public class QueryOpenCardStatusResponse extends ServerAccessBaseResponse {
    public String signData;

    public String getSignData() {
        return signData;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }
}
