/*
 * Server-access reply for deleting an applet. It adds only a next-step value to the APDU list and
 * ids it inherits.
 */
package com.huawei.nfc.carrera.server.card.response;

public class ServerAccessDeleteAppletResponse extends ServerAccessBaseResponse {
    public String nextStep;

    public String getNextStep() {
        return this.nextStep;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }
}
