/*
 * Holds one device entry from the up-info reply: its terminal type and login time, both kept as
 * the strings the server sent.
 */
package com.huawei.wallet.base.common.marketing.server.model;

public class DeviceInfo {
    public String loginTime;
    public String terminalType;

    public String getLoginTime() {
        return this.loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getTerminalType() {
        return this.terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }
}
