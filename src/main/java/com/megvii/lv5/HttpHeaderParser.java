package com.megvii.lv5;

import java.util.HashMap;
import java.util.Map;

/** Reads the caching headers of an answer. */
public final class HttpHeaderParser {
    private HttpHeaderParser() {
    }

    /** The answer's Cache-Control, Date, Expires and ETag headers (those present). */
    public static Map<String, String> parseCacheHeaders(NetworkResponse response) {
        Map<String, String> cache = new HashMap<>();
        for (Map.Entry<String, String> header : response.headers.entrySet()) {
            String name = header.getKey();
            if (name == null) {
                continue;
            }
            String lower = name.toLowerCase(java.util.Locale.ROOT);
            if (lower.equals("cache-control") || lower.equals("date") || lower.equals("expires")
                || lower.equals("etag")) {
                cache.put(lower, header.getValue());
            }
        }
        return cache;
    }
}
