package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

/**
 * Only nextStep is added. It stays null until set.
 */
public class ServerAccessRechargeResponse extends ServerAccessBaseResponse {
    public String nextStep;

    public String getNextStep() {
        return this.nextStep;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }

    /**
     * How long the server asks the client to wait before calling again, in its own unit.
     */
    private int invokeIntervalTime;

    public void setInvokeIntervalTime(int invokeIntervalTime) {
        this.invokeIntervalTime = invokeIntervalTime;
    }
}
