package com.huawei.openalliance.ad.ppskit.constant;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Map;

/**
 * The callers trusted to install and sync without the server's authorization, each by package
 * name and signing certificate SHA-256. Only the kit's own app is trusted by name; no signature
 * entry ships with this build, so every other caller goes through authorization.
 */
public final class InstallWhitelist {
    /** Package name to the SHA-256 of its signing certificate. */
    private static final Map<String, String> TRUSTED = Collections.emptyMap();

    private InstallWhitelist() {
    }

    /** Whether the package with this signature is on the list. */
    public static boolean isInWhitelist(String pkgName, String sha256) {
        return !TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(sha256) && sha256.equalsIgnoreCase(TRUSTED.get(pkgName));
    }

    public static boolean isWhitelistedSign(String pkgName, String sha256) {
        return isInWhitelist(pkgName, sha256);
    }

    public static boolean isAllowed(String pkgName, String sha256) {
        return isInWhitelist(pkgName, sha256);
    }

    /** Whether the package is the kit's own app. */
    public static boolean isWhitelistedPackage(Context context, String pkgName) {
        return context != null && !TextUtils.isEmpty(pkgName) && pkgName.equals(context.getPackageName());
    }

    public static boolean isTrusted(Context context, String pkgName, String sha256) {
        return isWhitelistedPackage(context, pkgName) || isInWhitelist(pkgName, sha256);
    }
}
