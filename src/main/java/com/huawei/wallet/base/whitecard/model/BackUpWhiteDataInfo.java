/*
 * Carries one white card's backup record: the backup string, pass type, pass id, applet aid, a
 * restore retry flag and a status code. No field is checked; restoreRetry starts false and
 * whiteCardStatus starts at 0.
 */
package com.huawei.wallet.base.whitecard.model;

public class BackUpWhiteDataInfo {
    private String aid;
    private String backupString;
    private String passId;
    private String passType;
    private boolean restoreRetry;
    private int whiteCardStatus;

    public String getBackupString() {
        return this.backupString;
    }

    public void setBackupString(String backupData) {
        this.backupString = backupData;
    }

    public String getPassType() {
        return this.passType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public String getAid() {
        return this.aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getPassId() {
        return this.passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public boolean isRestoreRetry() {
        return this.restoreRetry;
    }

    public void setRestoreRetry(boolean restoreRetry) {
        this.restoreRetry = restoreRetry;
    }

    public int getWhiteCardStatus() {
        return this.whiteCardStatus;
    }

    public void setWhiteCardStatus(int whiteCardStatus) {
        this.whiteCardStatus = whiteCardStatus;
    }

    /**
     * Prints every field, including the backup string in full, so whatever that string holds
     * appears wherever this object is logged.
     */
    public String toString() {
        return "BackUpWhiteDataInfo{backupString='" + this.backupString + '\'' + ", passType='" + this.passType + '\'' + ", passId='" + this.passId + '\'' + ", aid='" + this.aid + '\'' + ", restoreRetry=" + this.restoreRetry + ", whiteCardStatus=" + this.whiteCardStatus + '}';
    }
}
