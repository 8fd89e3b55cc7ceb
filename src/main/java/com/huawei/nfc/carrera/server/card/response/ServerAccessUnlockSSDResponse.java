/*
 * Server-access reply for unlocking an SSD. It adds a next-step value and one named result-code
 * constant to the inherited APDU list and ids.
 */
package com.huawei.nfc.carrera.server.card.response;

public class ServerAccessUnlockSSDResponse extends ServerAccessBaseResponse {
    public static final int CODE_900010 = 900010;
    public String nextStep;

    public String getNextStep() {
        return this.nextStep;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }
}
