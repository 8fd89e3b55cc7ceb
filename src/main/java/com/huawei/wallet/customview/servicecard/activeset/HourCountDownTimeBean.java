/*
 * Mutable holder for four epoch-millisecond instants: event start, event finish, the server's
 * current time, and the time until which the reminder button shows. HourCountDownView.setTimeInfo
 * and setCountDownInfo read them to pick a phase, and a zero start or finish makes them hide the
 * view.
 */
package com.huawei.wallet.customview.servicecard.activeset;

public class HourCountDownTimeBean {

    public long startTime;
    public long finishTime;
    public long serverTime;
    public long remindTime;

    public long getFinishTime() {
        return finishTime;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

}
