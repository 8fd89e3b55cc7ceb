package com.huawei.pay.model;

import java.io.Serializable;

/**
 * The caller (pid or package) a pay screen works for, and the kind of flow it runs.
 */
public class PaySession implements Serializable {
    public final String pid;
    public final int type;

    public PaySession(String pid, int type) {
        this.pid = pid;
        this.type = type;
    }

    /** Two sessions are equal when they are for the same caller and the same kind of flow. */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PaySession)) {
            return false;
        }
        PaySession that = (PaySession) other;
        return type == that.type && (pid == null ? that.pid == null : pid.equals(that.pid));
    }

    @Override
    public int hashCode() {
        return (pid == null ? 0 : pid.hashCode()) * 31 + type;
    }
}
