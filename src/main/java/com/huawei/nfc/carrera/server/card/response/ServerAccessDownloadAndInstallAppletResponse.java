/*
 * Server-access reply for downloading and installing an applet. It adds the applet and instance
 * AIDs, a next step, an int result code and a source transaction id. flag, fdwDownloadFlag and
 * executeFlag are private and have getters only, so nothing in this class sets them.
 */
package com.huawei.nfc.carrera.server.card.response;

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

    /**
     * A private int declared here, so the getter and setter below work on this field only, not on
     * the resultCode that the base reply also has.
     */
    private int resultCode;

    public int getResultCode() {
        return this.resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
    /**
     * Separate from the srcTranID held by ServerAccessBaseResponse; setting one leaves the other
     * unchanged.
     */
    private String srcTransactionId;

    public String getSrcTransactionId() {
        return this.srcTransactionId;
    }

    public void setSrcTransactionId(String srcTransactionId) {
        this.srcTransactionId = srcTransactionId;
    }
    private String flag;

    public String getFlag() {
        return this.flag;
    }
    private String fdwDownloadFlag;

    public String getFdwDownloadFlag() {
        return this.fdwDownloadFlag;
    }
    private String executeFlag;

    public String getExecuteFlag() {
        return this.executeFlag;
    }
}
