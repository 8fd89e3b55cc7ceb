/*
 * Mutable holder that pairs a stopped flag with a message; the constructor sets both public
 * fields, and the getters and setters read or replace them.
 */
package com.huawei.wallet.business.huaweicard.base.event;

public class StopServiceEvent {
    public boolean stopped;
    public String message;

    public StopServiceEvent(boolean stopped, String message) {
        this.stopped = stopped;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean getStopped() {
        return stopped;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }
}
