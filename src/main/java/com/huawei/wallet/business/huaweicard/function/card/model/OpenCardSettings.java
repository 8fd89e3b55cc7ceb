/*
 * Carries the settings for opening a card at one bank. The bank id is fixed at construction, while
 * the first-time flag, backup flags and migrate id are filled in later through setters.
 */
package com.huawei.wallet.business.huaweicard.function.card.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class OpenCardSettings {
    private boolean isFirst;

    private String bankId;

    private String migrateId;

    /**
     * A String field kept separately from the boolean isBackup; no code here keeps the two in
     * step.
     */
    private String isBackupOrClone;

    private boolean isBackup;

    /**
     * Only the bank id is set here. isFirst and isBackup default to false, and migrateId and
     * isBackupOrClone default to null.
     */
    public OpenCardSettings(String mBankId) {
        this.bankId = mBankId;
    }

    public String getBankId() {
        return bankId;
    }

    public String getIsBackupOrClone() {
        return isBackupOrClone;
    }

    public String getMigrateId() {
        return migrateId;
    }

    public boolean isBackup() {
        return isBackup;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setBackup(boolean backup) {
        isBackup = backup;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setIsBackupOrClone(String isBackupOrClone) {
        this.isBackupOrClone = isBackupOrClone;
    }

    public void setMigrateId(String migrateId) {
        this.migrateId = migrateId;
    }
}
