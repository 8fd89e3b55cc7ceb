/*
 * Tracks whether reading the paper with a given id has finished, together with a lock object that
 * callers can synchronize on. Fields are public and are not guarded by that lock here.
 */
package com.huawei.wallet.passcommon.business.whitecard.model;

public class WhiteCardReadPaperStatus {
    public String paperId;

    public boolean readDone = false;

    /**
     * Threads that coordinate must synchronize on the same instance; after setLock, getLock
     * returns the new object and code still holding the old one no longer shares its monitor.
     */
    public Object lock = new Object();

    public Object getLock() {
        return this.lock;
    }

    public String getPaperId() {
        return this.paperId;
    }

    public boolean isReadDone() {
        return this.readDone;
    }

    public void setReadDone(boolean readDone) {
        this.readDone = readDone;
    }

    public void setLock(Object lock) {
        this.lock = lock;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }
}
