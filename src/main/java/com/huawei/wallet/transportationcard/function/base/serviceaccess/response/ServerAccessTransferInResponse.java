/*
 * Result of the transfer-in call: the base response fields plus a next-step string, which the task
 * fills only when the reply data has a "nextStep" key.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

public class ServerAccessTransferInResponse extends ServerAccessBaseResponse {

    // 下一步骤
    private String nextStep;

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }

    public String getNextStep() {
        return nextStep;
    }

}
