/*
 * Stand-in for the nearby SDK's argument check: a null argument or an empty list is refused.
 */
package com.huawei.hms.nearby.common.internal;

import java.util.Collection;

public final class ParamChecker {
    private ParamChecker() {
    }

    public static void check(Object value) {
        if (value == null || (value instanceof Collection && ((Collection<?>) value).isEmpty())) {
            throw new IllegalArgumentException("invalid argument");
        }
    }
}
