/*
 * Stand-in for the location library's map helper: puts two entries at once.
 */
package com.huawei.location;

import java.util.Map;

public final class MapHelper {
    private MapHelper() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void putPair(int key1, Map map, String value1, int key2, String value2) {
        map.put(key1, value1);
        map.put(key2, value2);
    }
}
