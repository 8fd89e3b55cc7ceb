/*
 * Holds one account link status string, set and read through plain accessors; it stays null until
 * set.
 */
package com.huawei.hms.scankit.postprocess.httpmanager;

public class AccountLinkStatusInfo {
    private String accountLinkStatus;

    public void setAccountLinkStatus(String accountLinkStatus) {
        this.accountLinkStatus = accountLinkStatus;
    }

    public String getAccountLinkStatus() {
        return this.accountLinkStatus;
    }
}
