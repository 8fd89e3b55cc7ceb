/*
 * Holds the completed flag and the monitor object that ReadPaperHelper waits on and notifies.
 */
package com.huawei.wallet.eidcard.util;

public class ReadPaperStatus {
    public volatile boolean completed = false;

    public final Object lock = new Object();

    public Object getLock() {
        return lock;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
