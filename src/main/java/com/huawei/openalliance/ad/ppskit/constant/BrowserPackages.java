/*
 * Holds two browser package names in a read-only set. The static block fills the private HashSet,
 * and BROWSER_PACKAGES wraps it as an unmodifiable view, so callers can check membership but
 * cannot add entries.
 */
package com.huawei.openalliance.ad.ppskit.constant;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class BrowserPackages {

    private static final String HUAWEI_BROWSER_PKG = "com.huawei.browser";

    private static final String ANDROID_BROWSER_PKG = "com.android.browser";

    private static final Set<String> BROWSER_PACKAGE_SET;

    static {
        BROWSER_PACKAGE_SET = new HashSet<String>();
        BROWSER_PACKAGE_SET.add(ANDROID_BROWSER_PKG);
        BROWSER_PACKAGE_SET.add(HUAWEI_BROWSER_PKG);
    }

    public static final Set<String> BROWSER_PACKAGES = Collections
            .unmodifiableSet(BROWSER_PACKAGE_SET);

}
