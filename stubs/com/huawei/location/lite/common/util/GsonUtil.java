/*
 * Stand-in for the location library's shared Gson instance.
 */
package com.huawei.location.lite.common.util;

import com.google.gson.Gson;

public final class GsonUtil {
    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static Gson a() {
        return GSON;
    }
}
