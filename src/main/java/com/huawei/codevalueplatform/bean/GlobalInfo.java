/*
 * Holds three integer options, each with a getter and setter and no logic; every field starts at
 * 0, so an option never set reads the same as one set to 0.
 */
package com.huawei.codevalueplatform.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GlobalInfo {

    private int priorityOpt;

    private int redirectMkt;

    private int reserveOpt;

    public int getPriorityOpt() {
        return priorityOpt;
    }

    public void setPriorityOpt(int priorityOpt) {
        this.priorityOpt = priorityOpt;
    }

    public int getRedirectMkt() {
        return redirectMkt;
    }

    public void setRedirectMkt(int redirectMkt) {
        this.redirectMkt = redirectMkt;
    }

    public int getReserveOpt() {
        return reserveOpt;
    }

    public void setReserveOpt(int reserveOpt) {
        this.reserveOpt = reserveOpt;
    }
}
