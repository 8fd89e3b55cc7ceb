/*
 * Holds four string values (backup serial number, name, personal image and text colour) with plain
 * getters and setters. There is no validation, so any field never set stays null.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy;

public class BackupExtInfo {
    private String backupSerialNumber;
    private String name;
    private String personalImage;
    private String textColor;

    public String getBackupSerialNumber() {
        return this.backupSerialNumber;
    }

    public String getName() {
        return this.name;
    }

    public String getPersonalImage() {
        return this.personalImage;
    }

    public String getTextColor() {
        return this.textColor;
    }

    public void setBackupSerialNumber(String backupSerialNumber) {
        this.backupSerialNumber = backupSerialNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersonalImage(String personalImage) {
        this.personalImage = personalImage;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }
}
