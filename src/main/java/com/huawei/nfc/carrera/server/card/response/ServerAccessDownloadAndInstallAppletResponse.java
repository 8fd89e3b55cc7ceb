package com.huawei.nfc.carrera.server.card.response;

/**
 * Adds the applet AID, instance AID and next step to the base APDU data. All start null.
 */
public class ServerAccessDownloadAndInstallAppletResponse extends ServerAccessBaseResponse {
    public String nextStep;
    public String instanceAid;
    public String appletAid;

    public String getAppletAid() {
        return this.appletAid;
    }

    public String getInstanceAid() {
        return this.instanceAid;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }

    public void setInstanceAid(String instanceAid) {
        this.instanceAid = instanceAid;
    }

    public String getNextStep() {
        return this.nextStep;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }
}
