/*
 * Describes one white card delete request. It carries the identifiers of the card, pass and
 * applet, the boolean flags force delete, notify server, uninstall and retried, and free-text
 * scene, delete and pass types. Every setter returns this, so a request can be built in one
 * chained expression, and each getter returns its field unchanged. Unset strings stay null and
 * unset flags stay false, so for example isForceDelete is false unless setForceDelete(true) was
 * called.
 */
package com.huawei.wallet.passcommon.business.whitecard.model;

public class DeleteWhiteCardInfo {
    /**
     * These five fields are private and reachable only through their setters and getters. The
     * public fields below can also be assigned directly, without going through a setter.
     */
    private String passType;
    private boolean unInstall;
    private boolean retried;
    private String sceneType;
    private String deleteType;
    public String aid;

    public String cardId;

    public String cardSn;

    public boolean forceDelete;

    public String passId;

    public boolean notifyServer;

    public String authCode;

    public String getCardSn() {
        return this.cardSn;
    }

    public String getPassId() {
        return this.passId;
    }

    public String getAid() {
        return this.aid;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getAuthCode() {
        return this.authCode;
    }

    public boolean isForceDelete() {
        return this.forceDelete;
    }

    public boolean isNotifyServer() {
        return this.notifyServer;
    }

    /**
     * Returns this for chaining, e.g. new
     * DeleteWhiteCardInfo().setAid(a).setCardId(c).setForceDelete(true) yields one filled request.
     */
    public DeleteWhiteCardInfo setCardSn(String cardSn) {
        this.cardSn = cardSn;
        return this;
    }

    public DeleteWhiteCardInfo setForceDelete(boolean forceDelete) {
        this.forceDelete = forceDelete;
        return this;
    }

    public DeleteWhiteCardInfo setPassId(String passId) {
        this.passId = passId;
        return this;
    }

    public DeleteWhiteCardInfo setAid(String aid) {
        this.aid = aid;
        return this;
    }

    public DeleteWhiteCardInfo setCardId(String cardId) {
        this.cardId = cardId;
        return this;
    }

    public DeleteWhiteCardInfo setAuthCode(String authCode) {
        this.authCode = authCode;
        return this;
    }

    public DeleteWhiteCardInfo setNotifyServer(boolean notifyServer) {
        this.notifyServer = notifyServer;
        return this;
    }

    public DeleteWhiteCardInfo setPassType(String passType) {
        this.passType = passType;
        return this;
    }

    public DeleteWhiteCardInfo setDeleteType(String deleteType) {
        this.deleteType = deleteType;
        return this;
    }

    public DeleteWhiteCardInfo setSceneType(String sceneType) {
        this.sceneType = sceneType;
        return this;
    }

    /**
     * Stores the argument in retried, which isRetried reads back.
     */
    public DeleteWhiteCardInfo setRetried(boolean isRetried) {
        this.retried = isRetried;
        return this;
    }

    /**
     * Stores the argument in unInstall, which isUnInstall reads back.
     */
    public DeleteWhiteCardInfo setUnInstall(boolean isUnInstall) {
        this.unInstall = isUnInstall;
        return this;
    }

    public boolean isUnInstall() {
        return unInstall;
    }

    public boolean isRetried() {
        return retried;
    }

    public String getSceneType() {
        return sceneType;
    }

    public String getPassType() {
        return passType;
    }

    public String getDeleteType() {
        return deleteType;
    }

    /** ADF (key instance) inside the applet that the delete names; sent as the instance aid. */
    private String adfCode;

    /** Extra JSON of the delete request, such as the applet that hosts the instance. */
    private String extraParam;

    public String getAdfCode() {
        return adfCode;
    }

    public DeleteWhiteCardInfo setAdfCode(String adfCode) {
        this.adfCode = adfCode;
        return this;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public DeleteWhiteCardInfo setExtraParam(String extraParam) {
        this.extraParam = extraParam;
        return this;
    }
}
