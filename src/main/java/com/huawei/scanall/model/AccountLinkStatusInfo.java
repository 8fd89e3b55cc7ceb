/*
 * Holds one account link status string, null until set, with a plain getter and setter.
 */
package com.huawei.scanall.model;

public class AccountLinkStatusInfo {
    public String accountLinkStatus;

    public String getAccountLinkStatus() {
        return accountLinkStatus;
    }

    public void setAccountLinkStatus(String accountLinkStatus) {
        this.accountLinkStatus = accountLinkStatus;
    }
}
