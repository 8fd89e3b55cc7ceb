/*
 * Response model on ServerAccessBaseResponse with one public nextStep string, null until set.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

public class ServerSyncCardResponse extends ServerAccessBaseResponse {
    public String nextStep;

    public String getNextStep() {
        return nextStep;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }
}
