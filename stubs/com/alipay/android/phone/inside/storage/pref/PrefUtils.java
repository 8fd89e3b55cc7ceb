// Stand-in for com.alipay.android.phone.inside.storage.pref.PrefUtils (the Alipay Inside SDK, a
// payment service that is not rebuilt): the SDK's preferences, kept for this process.
package com.alipay.android.phone.inside.storage.pref;

import java.util.HashMap;
import java.util.Map;

public final class PrefUtils {
    private static final Map<String, Long> LONGS = new HashMap<>();

    private PrefUtils() {
    }

    public static synchronized long getLong(String file, String key, long defaultValue) {
        Long value = LONGS.get(file + "/" + key);
        return value == null ? defaultValue : value;
    }

    public static synchronized void putLong(String file, String key, long value) {
        LONGS.put(file + "/" + key, value);
    }
}
