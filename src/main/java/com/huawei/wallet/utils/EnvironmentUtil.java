/*
 * Reads the "ENVIRONMENT" system property and classifies it. Most helpers reduce to whether its
 * value is exactly "product". The rest check for a rooted device or a debuggable build.
 */
package com.huawei.wallet.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.logic.down.BaseCommonContext;

public final class EnvironmentUtil {
    public static final String ENVIRONMENT_KEY = "ENVIRONMENT";

    public static String getEnvironment() {
        // Returns the empty string when the property is unset, so isPmStaging and isProduct are
        // then both false.
        return WalletSystemProperties.getInstance().getProperty(ENVIRONMENT_KEY, "");
    }

    public static boolean isPmStaging() {
        return "pmstaging".equals(getEnvironment());
    }

    public static boolean isProduct() {
        return "product".equals(getEnvironment());
    }

    // Other names: checks that run only against the product servers, and the test settings.
    public static boolean isProductionEnv() { return isProduct(); }
    public static boolean isReleaseEnvironment() { return isProduct(); }
    public static boolean isWhiteListCheckEnabled() { return isProduct(); }
    public static boolean isEnvironmentValid() { return isProduct(); }
    public static boolean isEnvironmentSupported() { return isProduct(); }
    public static String getEnvironmentName() { return getEnvironment(); }
    public static boolean isDicCacheEnabled() { return isProduct(); }
    /**
     * An unset or unknown environment counts as test, restricted and short-timeout.
     */
    public static boolean isTestEnvironment() { return !isProduct(); }
    public static boolean isShortTimeoutEnvironment() { return !isProduct(); }
    public static boolean isRestrictedEnvironment() { return !isProduct(); }
    public static boolean isRootDevice() { return RootUtil.isRooted(); }

    /**
     * Whether the app was built debuggable.
     */
    public static boolean isDebuggable() {
        Context context = BaseCommonContext.getContext();
        // A null context counts as not debuggable. Otherwise the FLAG_DEBUGGABLE bit of the
        // application flags decides.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
