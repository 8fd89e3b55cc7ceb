/*
 * Stand-in for the nearby publication options.
 */
package com.huawei.hms.nearby.message;

public final class PutOption {
    public static final PutOption DEFAULT = new PutOption();

    private PutOption() {
    }

    public Policy getPolicy() {
        return Policy.DEFAULT;
    }
}
