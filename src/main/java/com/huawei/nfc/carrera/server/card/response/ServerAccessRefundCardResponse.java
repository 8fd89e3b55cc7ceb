/*
 * Carries a refund-card server response: a nextStep string with a getter and setter, plus an
 * integer invokeIntervalTime set through its setter.
 */
package com.huawei.nfc.carrera.server.card.response;

public class ServerAccessRefundCardResponse extends ServerAccessBaseResponse {
    private String nextStep;

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }

    public String getNextStep() {
        return this.nextStep;
    }

    private int invokeIntervalTime;

    public void setInvokeIntervalTime(int invokeIntervalTime) {
        this.invokeIntervalTime = invokeIntervalTime;
    }
}
