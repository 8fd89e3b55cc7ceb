/*
 * Pairs a monitor object with a readiness flag, false at start, for wait and notify handoffs.
 */
package com.huawei.wallet.eidcard.util;

public class GetIdcarrierLock {
    public final Object lock = new Object();
    public boolean ready = false;

    public Object getLock() {
        return this.lock;
    }

    public boolean getReady() {
        return this.ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
