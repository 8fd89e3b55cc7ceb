// Stand-in for the mobile-services SDK's null check.
package com.huawei.hms.common.internal;

public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("must not be null");
        }
        return value;
    }
}
