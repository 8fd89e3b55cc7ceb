/*
 * Mutable bean holding the inputs and display flags for one GarraDor request; every setter stores
 * its value as given, and every getter returns it as stored.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.entity;

public class GarraDorEntity {
    /**
     * Used only as the starting value of actionNum; nothing here enforces it as a maximum, so
     * setActionNum(5) stores 5.
     */
    private static final int ACTION_NUMBER_MAX_VALUE = 3;
    private String appId;
    private String realName;
    private String scene;
    private String biTransactionId;
    private String faceChannel;
    private int actionNum = ACTION_NUMBER_MAX_VALUE;
    private String freezeReason; // 冻结原因
    private boolean isNeedShowResetPwd; // 是否显示重设支付密码
    /**
     * Starts as true, unlike the other flags, so a caller has to call
     * setNeedUpdateWalletInfo(false) to turn it off.
     */
    private boolean isNeedUpdateWalletInfo = true;
    private String detectHint;
    /**
     * Explicitly false, which is the same starting value the other boolean fields get by Java
     * default.
     */
    private boolean unFreezeFlag = false;
    private boolean isNeedShowBiometricAgreement;


    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public int getActionNum() {
        return actionNum;
    }

    /**
     * No range check is made, so 0 or a negative count is stored as well.
     */
    public void setActionNum(int actionNum) {
        this.actionNum = actionNum;
    }

    public String getBiTransactionId() {
        return biTransactionId;
    }

    public void setBiTransactionId(String biTransactionId) {
        this.biTransactionId = biTransactionId;
    }

    public String getFaceChannel() {
        return faceChannel;
    }

    public void setFaceChannel(String faceChannel) {
        this.faceChannel = faceChannel;
    }

    public String getFreezeReason() {
        return freezeReason;
    }

    public void setFreezeReason(String freezeReason) {
        this.freezeReason = freezeReason;
    }

    public boolean isNeedShowResetPwd() {
        return isNeedShowResetPwd;
    }

    /**
     * The setter drops the "is" prefix; setNeedShowResetPwd(true) makes isNeedShowResetPwd()
     * return true.
     */
    public void setNeedShowResetPwd(boolean needShowResetPwd) {
        isNeedShowResetPwd = needShowResetPwd;
    }

    public boolean isNeedUpdateWalletInfo() {
        return isNeedUpdateWalletInfo;
    }

    public void setNeedUpdateWalletInfo(boolean needUpdateWalletInfo) {
        this.isNeedUpdateWalletInfo = needUpdateWalletInfo;
    }

    public String getDetectHint() {
        return detectHint;
    }

    public void setDetectHint(String detectHint) {
        this.detectHint = detectHint;
    }

    /**
     * Starts false; stays false until a caller sets it.
     */
    public void setUnFreezeFlag(boolean unFreezeFlag) {
        this.unFreezeFlag = unFreezeFlag;
    }

    public boolean isUnFreezeFlag() {
        return unFreezeFlag;
    }

    public boolean isNeedShowBiometricAgreement() {
        return isNeedShowBiometricAgreement;
    }

    public void setNeedShowBiometricAgreement(boolean isNeedShowBiometricAgreement) {
        this.isNeedShowBiometricAgreement = isNeedShowBiometricAgreement;
    }

}
