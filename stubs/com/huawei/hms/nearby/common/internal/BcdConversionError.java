/*
 * Stand-in for the nearby SDK's obfuscated null check.
 */
package com.huawei.hms.nearby.common.internal;

public final class BcdConversionError {
    private BcdConversionError() {
    }

    public static void checkNotNull(Object value) {
        Preconditions.checkNotNull(value);
    }
}
