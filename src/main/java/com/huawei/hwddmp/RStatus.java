/*
 * Pairs the outcome of a remote call with an optional string payload, which may be null.
 */
package com.huawei.hwddmp;

/**
 * The status of remote call with data.
 */
public class RStatus {

    public enum Status {
        SUCC,
        DISCONNECTED,
        TIMEOUT,
        TRANSFERERR,
        INTERNALERR;
    }

    public Status status;
    public String data;

    public RStatus(Status status) {
        this(status, null);
    }

    public RStatus(Status st, String dt) {
        data = dt;
        status = st;
    }

    @Override
    public String toString() {
        // A null payload prints as "null"; status itself must not be null here.
        return "status=" + status.name() + ", data=" + (data == null ? "null" : data);
    }
}
