// Stand-in for the mobile-services SDK's argument check.
package com.huawei.hms.utils;

import android.text.TextUtils;

public final class Checker {
    private Checker() {
    }

    public static String checkNonEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("must not be empty");
        }
        return value;
    }
}
