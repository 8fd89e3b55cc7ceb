/*
 * Mutable state of an eID-add verification, with getLock() supplying the monitor callers
 * synchronize on. No method here synchronizes, so consistency depends on callers holding that
 * lock, as AddEidUtil does around isFromWallet. fromWallet starts true, verifying and notified
 * start false, and verifyResult starts null.
 */
package com.huawei.wallet.eidcard.util;

import com.huawei.wallet.eidcard.service.VerifyResult;

public class AddEidStatus {
    /**
     * Final, so every caller synchronizes on the same monitor.
     */
    public final Object lock = new Object();
    public VerifyResult verifyResult;
    public boolean verifying = false;
    public boolean fromWallet = true;
    /** Whether the waiting VerifyResult already got its code. */
    public boolean notified = false;

    public Object getLock() {
        return this.lock;
    }

    public VerifyResult getVerifyResult() {
        return this.verifyResult;
    }

    public boolean isVerifying() {
        return this.verifying;
    }

    public boolean isFromWallet() {
        return this.fromWallet;
    }

    public void setVerifying(boolean verifying) {
        this.verifying = verifying;
    }

    public void setFromWallet(boolean fromWallet) {
        this.fromWallet = fromWallet;
    }

    public void setVerifyResult(VerifyResult verifyResult) {
        this.verifyResult = verifyResult;
    }

    public boolean isNotified() {
        return this.notified;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }
}
