/*
 * Holds three int options, priorityOpt, redirectMkt and reserveOpt, each 0 by default, with plain
 * accessors.
 */
package com.huawei.scanall.model;

public class GlobalInfo {
    public int priorityOpt;
    public int redirectMkt;
    public int reserveOpt;

    public int getPriorityOpt() {
        return this.priorityOpt;
    }

    public int getRedirectMkt() {
        return this.redirectMkt;
    }

    public int getReserveOpt() {
        return this.reserveOpt;
    }

    public void setPriorityOpt(int priorityOpt) {
        this.priorityOpt = priorityOpt;
    }

    public void setRedirectMkt(int redirectMkt) {
        this.redirectMkt = redirectMkt;
    }

    public void setReserveOpt(int reserveOpt) {
        this.reserveOpt = reserveOpt;
    }

    /**
     * Prints the fields in the order reserveOpt, priorityOpt, redirectMkt rather than declaration
     * order; with those values set to 2, 1 and 0 the result is GlobalInfo{reserveOpt=2,
     * priorityOpt=1, redirectMkt=0}.
     */
    @Override
    public String toString() {
        return "GlobalInfo{reserveOpt=" + this.reserveOpt + ", priorityOpt=" + this.priorityOpt + ", redirectMkt="
                + this.redirectMkt + "}";
    }
}
