/*
 * Stand-in for the platform vendor's secure-utility library: URL host checks against
 * whitelists. A whitelist entry may be a bare domain or a URL; its host is what counts.
 */
package com.huawei.secure.android.common.webview;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

public final class UriUtil {
    private UriUtil() {
    }

    /** The lower-case host of the URL, or "" when it has none. */
    public static String b(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            String host = Uri.parse(url.trim()).getHost();
            return host == null ? "" : host.toLowerCase(Locale.ROOT);
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String entryHost(String entry) {
        if (entry == null) {
            return "";
        }
        String trimmed = entry.trim();
        return trimmed.contains("://") ? b(trimmed) : trimmed.toLowerCase(Locale.ROOT);
    }

    /** The URL's host equals a whitelisted host or is a subdomain of one. */
    public static boolean isUrlHostInWhitelist(String url, String[] whitelist) {
        String host = b(url);
        if (host.isEmpty() || whitelist == null) {
            return false;
        }
        for (String entry : whitelist) {
            String allowed = entryHost(entry);
            if (!allowed.isEmpty() && (host.equals(allowed) || host.endsWith("." + allowed))) {
                return true;
            }
        }
        return false;
    }

    /** The URL's host equals a whitelisted host exactly. */
    public static boolean isUrlHostSameWhitelist(String url, String[] whitelist) {
        String host = b(url);
        if (host.isEmpty() || whitelist == null) {
            return false;
        }
        for (String entry : whitelist) {
            if (host.equals(entryHost(entry))) {
                return true;
            }
        }
        return false;
    }

    public static boolean c(String url, String[] whitelist) {
        return isUrlHostInWhitelist(url, whitelist);
    }

    public static boolean h(String url, String[] whitelist) {
        return isUrlHostInWhitelist(url, whitelist);
    }

    public static boolean f(String url, String whitelist) {
        return isUrlHostInWhitelist(url, new String[] {whitelist});
    }

    public static boolean d(String url, String[] whitelist) {
        return isUrlHostSameWhitelist(url, whitelist);
    }

    public static boolean e(String url, String[] whitelist) {
        return isUrlHostSameWhitelist(url, whitelist);
    }

    public static boolean isUrlHostMatchWhitelist(String url, String whitelist) {
        return isUrlHostSameWhitelist(url, new String[] {whitelist});
    }
}
