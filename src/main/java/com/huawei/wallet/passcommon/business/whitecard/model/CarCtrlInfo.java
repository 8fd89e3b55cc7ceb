/*
 * Plain holder of boolean car-control flags with no logic, each starting false. Seven private
 * capability and display flags use void setters, while seven public action flags have setters that
 * return this for chaining and can also be written directly.
 */
package com.huawei.wallet.passcommon.business.whitecard.model;

public class CarCtrlInfo {
    /**
     * Capability and display flags, read through the is... getters and set one at a time, since
     * their setters return nothing.
     */
    private boolean supportUWB;
    private boolean supportSenseless;
    private boolean supportRKE;
    private boolean supportNetworkCtrl;
    private boolean supportNFCFunc;
    private boolean showRemoteCtrl;
    private boolean showRKE;
    /**
     * Public action flags; code can bypass the setters and write these fields directly.
     */
    public boolean airConditioning;
    public boolean doorLock;
    public boolean engineStart;
    public boolean hornAlarm;
    public boolean lightFlash;
    public boolean trunkOpen;
    public boolean windowControl;

    public boolean getAirConditioning() {
        return this.airConditioning;
    }

    public boolean getEngineStart() {
        return this.engineStart;
    }

    public boolean getHornAlarm() {
        return this.hornAlarm;
    }

    public boolean getDoorLock() {
        return this.doorLock;
    }

    public boolean getWindowControl() {
        return this.windowControl;
    }

    public boolean getLightFlash() {
        return this.lightFlash;
    }

    public boolean getTrunkOpen() {
        return this.trunkOpen;
    }

    /**
     * Returns this so calls chain, e.g. new CarCtrlInfo().setDoorLock(true).setTrunkOpen(true)
     * sets both flags on one object.
     */
    public CarCtrlInfo setAirConditioning(boolean airConditioning) {
        this.airConditioning = airConditioning;
        return this;
    }

    public CarCtrlInfo setEngineStart(boolean engineStart) {
        this.engineStart = engineStart;
        return this;
    }

    public CarCtrlInfo setHornAlarm(boolean hornAlarm) {
        this.hornAlarm = hornAlarm;
        return this;
    }

    public CarCtrlInfo setDoorLock(boolean doorLock) {
        this.doorLock = doorLock;
        return this;
    }

    public CarCtrlInfo setWindowControl(boolean windowControl) {
        this.windowControl = windowControl;
        return this;
    }

    public CarCtrlInfo setLightFlash(boolean lightFlash) {
        this.lightFlash = lightFlash;
        return this;
    }

    public CarCtrlInfo setTrunkOpen(boolean trunkOpen) {
        this.trunkOpen = trunkOpen;
        return this;
    }

    /**
     * Unlike the action setters, these return void and cannot be chained.
     */
    public void setSupportUWB(boolean supportUWB) {
        this.supportUWB = supportUWB;
    }

    public void setSupportSenseless(boolean supportSenseless) {
        this.supportSenseless = supportSenseless;
    }

    public void setSupportRKE(boolean supportRKE) {
        this.supportRKE = supportRKE;
    }

    public void setSupportNetworkCtrl(boolean supportNetworkCtrl) {
        this.supportNetworkCtrl = supportNetworkCtrl;
    }

    public void setSupportNFCFunc(boolean supportNFCFunc) {
        this.supportNFCFunc = supportNFCFunc;
    }

    public void setShowRemoteCtrl(boolean showRemoteCtrl) {
        this.showRemoteCtrl = showRemoteCtrl;
    }

    public void setShowRKE(boolean showRKE) {
        this.showRKE = showRKE;
    }

    public boolean isSupportUWB() {
        return supportUWB;
    }

    public boolean isSupportSenseless() {
        return supportSenseless;
    }

    public boolean isSupportRKE() {
        return supportRKE;
    }

    public boolean isSupportNetworkCtrl() {
        return supportNetworkCtrl;
    }

    public boolean isSupportNFCFunc() {
        return supportNFCFunc;
    }

    public boolean isShowRKE() {
        return showRKE;
    }
}
