package com.huawei.openalliance.ad.ppskit.constant;

import java.util.List;

/**
 * The server's track white list: for each package, the signatures it may have.
 */
public final class TrackWhiteList {
    private TrackWhiteList() {
    }

    /** Whether the package, signed as given, is on its white list of signatures. */
    public static boolean isInWhiteList(String pkgName, String pkgSign, List<String> signatures) {
        if (pkgName == null || pkgSign == null || signatures == null) {
            return false;
        }
        for (String signature : signatures) {
            if (pkgSign.equalsIgnoreCase(signature)) {
                return true;
            }
        }
        return false;
    }
}
