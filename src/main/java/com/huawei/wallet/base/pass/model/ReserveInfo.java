/*
 * Holds per-pass option values: whether backup, server trusteeship and monitor registration apply,
 * whether swipes are reported and repeat adds allowed, a maximum add count, and a server public
 * key. The yes/no options are strings rather than booleans, so callers interpret their text and an
 * unset option reads as null. Accessors store and return values unchanged.
 */
package com.huawei.wallet.base.pass.model;

public class ReserveInfo {
    /**
     * This option is a String despite its is-prefix, so checks must compare text rather than test
     * a boolean.
     */
    private String isBackupSupport;

    private String isRegisterMonitor;

    private String isTrusteeshipPassServer;
    /**
     * This is the only numeric option. It starts at 0 if never set, and this class does not
     * enforce it as a limit.
     */
    private int maxAddCount;

    private String reportSwipe;

    /**
     * The key is kept as text exactly as supplied. Nothing here decodes or checks it.
     */
    private String spServerPublicKey;
    /**
     * Like the other flags, this is a string, so a missing value is null rather than false.
     */
    private String supportRepeatAdd;

    public String getSpServerPublicKey() {
        return this.spServerPublicKey;
    }

    public void setSpServerPublicKey(String spServerPublicKey) {
        this.spServerPublicKey = spServerPublicKey;
    }

    public String getSupportRepeatAdd() {
        return this.supportRepeatAdd;
    }

    public void setSupportRepeatAdd(String supportRepeatAdd) {
        this.supportRepeatAdd = supportRepeatAdd;
    }

    public int getMaxAddCount() {
        return this.maxAddCount;
    }

    public void setMaxAddCount(int maxAddCount) {
        this.maxAddCount = maxAddCount;
    }

    public String getIsBackupSupport() {
        return this.isBackupSupport;
    }

    public void setIsBackupSupport(String isBackupSupport) {
        this.isBackupSupport = isBackupSupport;
    }

    public String getIsTrusteeshipPassServer() {
        return this.isTrusteeshipPassServer;
    }

    public void setIsTrusteeshipPassServer(String isTrusteeshipPassServer) {
        this.isTrusteeshipPassServer = isTrusteeshipPassServer;
    }

    public String getIsRegisterMonitor() {
        return this.isRegisterMonitor;
    }

    public void setIsRegisterMonitor(String isRegisterMonitor) {
        this.isRegisterMonitor = isRegisterMonitor;
    }

    public String getReportSwipe() {
        return this.reportSwipe;
    }

    public void setReportSwipe(String reportSwipe) {
        this.reportSwipe = reportSwipe;
    }
}
