/*
 * Pairs a pass group name with an integer pass status and has no logic beyond access.
 */
package com.huawei.wallet.passcommon.base.passcomponent.model.jwe;

public class QueryPassStatusInfo {
    private String passGroup;
    /**
     * Stays 0 until set, which is none of the PassStatusInfo codes 1 to 5.
     */
    private int passStatus;

    public String getPassGroup() {
        return this.passGroup;
    }

    public int getPassStatus() {
        return this.passStatus;
    }

    public void setPassGroup(String passGroup) {
        this.passGroup = passGroup;
    }

    public void setPassStatus(int passStatus) {
        this.passStatus = passStatus;
    }
}
