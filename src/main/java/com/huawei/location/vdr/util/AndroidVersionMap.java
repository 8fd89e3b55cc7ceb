/*
 * Builds a fixed table from integer API levels to name strings once, when the class loads, and
 * exposes it read-only. getVersionName is a plain lookup that returns null for any level the table
 * lacks.
 */
package com.huawei.location.vdr.util;

import com.huawei.location.MapHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class AndroidVersionMap {
    public static final Map<Integer, String> versionNames;

    // Maps Android API levels to release names.
    static {
        HashMap hashMap = new HashMap();
        MapHelper.putPair(29, hashMap, "Android10", 30, "Android11");
        MapHelper.putPair(28, hashMap, "Android9", 26, "Android8");
        MapHelper.putPair(27, hashMap, "Android8", 24, "Android7");
        hashMap.put(25, "Android7");
        // Once wrapped, any put on versionNames throws UnsupportedOperationException.
        versionNames = Collections.unmodifiableMap(hashMap);
    }

    public static String getVersionName(int i) {
        return versionNames.get(Integer.valueOf(i));
    }
}
