/*
 * Stand-in for the platform vendor's secure-utility library: URL scheme checks.
 */
package com.huawei.secure.android.common.util;

import java.util.Locale;

public final class UrlUtil {
    private UrlUtil() {
    }

    private static boolean hasScheme(String url, String scheme) {
        return url != null && url.trim().toLowerCase(Locale.ROOT).startsWith(scheme);
    }

    /** An https URL. */
    public static boolean g(String url) {
        return hasScheme(url, "https://");
    }

    /** An http URL. */
    public static boolean f(String url) {
        return hasScheme(url, "http://");
    }

    /** A network URL: http or https. */
    public static boolean i(String url) {
        return g(url) || f(url);
    }

    /** A javascript: URL. */
    public static boolean h(String url) {
        return hasScheme(url, "javascript:");
    }
}
