/*
 * Stand-in for the nearby SDK's obfuscated null check (used on parcels before writing).
 */
package com.huawei.hms.nearby.common.internal;

public final class d {
    private d() {
    }

    public static void a(Object value) {
        Preconditions.checkNotNull(value);
    }
}
