/*
 * Holds the pass backup flag as read from the device-side and user-side server config;
 * getWalletPassBackupFlag fills each field only when that side carries the flag, and otherwise
 * leaves it null.
 */
package com.huawei.wallet.passcommon.base.passcomponent.backup;

public class PassBackupFlagObject {
    public String devServFlag;
    public String userServFlag;

    public String getDevServFlag() {
        return this.devServFlag;
    }

    public void setDevServFlag(String devServFlag) {
        this.devServFlag = devServFlag;
    }

    public String getUserServFlag() {
        return this.userServFlag;
    }

    public void setUserServFlag(String userServFlag) {
        this.userServFlag = userServFlag;
    }
}
