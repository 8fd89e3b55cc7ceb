/*
 * Adds a single nextStep string to ServerAccessBaseResponse; it is stored and returned as is, with
 * no checking of its value.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

public class ServerAccessActivatedResponse extends ServerAccessBaseResponse {
    public String nextStep;

    public String getNextStep() {
        return this.nextStep;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }
}
