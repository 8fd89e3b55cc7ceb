// Stand-in for the mobile-services SDK's address check: http, https or grs addresses.
package com.huawei.hms.framework.network.util;

import java.util.Locale;

public final class HttpUtils {
    private HttpUtils() {
    }

    public static boolean isHttpOrGrsUrl(String url) {
        if (url == null) {
            return false;
        }
        String u = url.trim().toLowerCase(Locale.ROOT);
        return u.startsWith("http://") || u.startsWith("https://") || u.startsWith("grs://");
    }
}
