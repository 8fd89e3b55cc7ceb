/*
 * Plain holder of three integer options, each 0 until set.
 */
package com.huawei.hms.scankit.postprocess.httpmanager;

public class GlobalInfo {
    private int reserveOpt;
    private int priorityOpt;
    private int redirectMkt;

    public void setReserveOpt(int reserveOpt) {
        this.reserveOpt = reserveOpt;
    }

    public int getReserveOpt() {
        return this.reserveOpt;
    }

    public void setPriorityOpt(int priorityOpt) {
        this.priorityOpt = priorityOpt;
    }

    public int getPriorityOpt() {
        return this.priorityOpt;
    }

    public void setRedirectMkt(int redirectMkt) {
        this.redirectMkt = redirectMkt;
    }

    public int getRedirectMkt() {
        return this.redirectMkt;
    }

    @Override
    public String toString() {
        // Produces output such as GlobalInfo{reserveOpt=1, priorityOpt=0, redirectMkt=2}.
        return "GlobalInfo{" +
                "reserveOpt=" + reserveOpt +
                ", priorityOpt=" + priorityOpt +
                ", redirectMkt=" + redirectMkt +
                '}';
    }
}
