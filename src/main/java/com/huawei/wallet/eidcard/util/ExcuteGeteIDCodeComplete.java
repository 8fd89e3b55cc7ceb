/*
 * Holds five public boolean flags, each false until set, read and written through plain getters
 * and setters with no synchronization.
 */
package com.huawei.wallet.eidcard.util;

public class ExcuteGeteIDCodeComplete {
    /**
     * The fields are public, so callers can also read and write them without the accessors.
     */
    public boolean checkDone;
    public boolean cancelled;
    public boolean finished;
    public boolean readSucceeded;
    public boolean verifyPassed;

    public boolean getVerifyPassed() {
        return this.readSucceeded;
    }

    public boolean getCheckDone() {
        return this.checkDone;
    }

    public boolean getReadSucceeded() {
        return this.verifyPassed;
    }

    public boolean getFinished() {
        return this.finished;
    }

    public boolean getCancelled() {
        return this.cancelled;
    }

    public void setVerifyPassed(boolean verifyPassed) {
        this.readSucceeded = verifyPassed;
    }

    public void setCheckDone(boolean checkDone) {
        this.checkDone = checkDone;
    }

    public void setReadSucceeded(boolean readSucceeded) {
        this.verifyPassed = readSucceeded;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
