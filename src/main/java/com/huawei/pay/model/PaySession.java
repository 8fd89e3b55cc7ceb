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
}
