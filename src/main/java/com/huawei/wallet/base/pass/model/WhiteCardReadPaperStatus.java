/*
 * Tracks the result of reading a white card's paper: the paper string, a completion flag, and an
 * object that callers can synchronize on while waiting for and publishing the result. The class
 * itself performs no locking or waiting.
 */
package com.huawei.wallet.base.pass.model;

public class WhiteCardReadPaperStatus {
    private boolean isCompleted;
    private Object lock;
    private String paper;

    /**
     * Each instance gets its own new lock object and starts not completed.
     */
    public WhiteCardReadPaperStatus() {
        this.isCompleted = false;
        this.lock = new Object();
    }

    public String getPaper() {
        return this.paper;
    }

    public void setPaper(String paper) {
        this.paper = paper;
    }

    public boolean isCompleted() {
        return this.isCompleted;
    }

    public void setCompleted(boolean completed) {
        this.isCompleted = completed;
    }

    public Object getLock() {
        return this.lock;
    }

    /**
     * Replacing the lock means threads still using the old object no longer coordinate with those
     * using the new one.
     */
    public void setLock(Object lock) {
        this.lock = lock;
    }
}
