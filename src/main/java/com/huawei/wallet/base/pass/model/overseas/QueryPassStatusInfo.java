/*
 * Pairs a pass group name with an integer pass status, which reads as 0 until set.
 */
package com.huawei.wallet.base.pass.model.overseas;

public class QueryPassStatusInfo {
    private String passGroup;

    private int passStatus;

    public String getPassGroup() {
        return this.passGroup;
    }

    public void setPassGroup(String passGroup) {
        this.passGroup = passGroup;
    }

    public int getPassStatus() {
        return this.passStatus;
    }

    public void setPassStatus(int passStatus) {
        this.passStatus = passStatus;
    }
}
