/*
 * Holds a static support flag, set to true in the static block, that ensureMinApi checks before
 * throwing IllegalArgumentException.
 */
package com.huawei.hms.nearby;

public class ApiLevelCheck {

    public static final boolean SUPPORTED;

    static {
        SUPPORTED = true;
    }

    public static void ensureMinApi() {
        if (!SUPPORTED) {
            throw new IllegalArgumentException("Nearby Need Min API must be 21.");
        }
    }
}
