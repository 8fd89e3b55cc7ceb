/*
 * Transfer-out reply that adds only a nextStep string to ServerAccessBaseResponse. nextStep stays
 * null until setNextStep is called.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

public class ServerAccessTransferOutResponse extends ServerAccessBaseResponse {
    public String nextStep;

    public String getNextStep() {
        return this.nextStep;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }
}
