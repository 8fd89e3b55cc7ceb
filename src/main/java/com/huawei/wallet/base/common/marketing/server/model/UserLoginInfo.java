/*
 * Holds the account's register time from the up-info reply, kept as a string.
 */
package com.huawei.wallet.base.common.marketing.server.model;

public class UserLoginInfo {
    public String registerTime;

    public String getRegisterTime() {
        return this.registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }
}
