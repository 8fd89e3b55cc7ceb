/*
 * A deprecated facade whose every method forwards to the EnvironmentUtil in
 * com.huawei.wallet.utils, with shouldCheckWhiteList mapped to isWhiteListCheckEnabled; new code
 * can call that class directly.
 */
package com.huawei.wallet.util;

@Deprecated
public final class EnvironmentUtil {
    public static String getEnvironmentName() {
        return com.huawei.wallet.utils.EnvironmentUtil.getEnvironmentName();
    }

    public static boolean isEnvironmentSupported() {
        return com.huawei.wallet.utils.EnvironmentUtil.isEnvironmentSupported();
    }

    public static boolean shouldCheckWhiteList() {
        return com.huawei.wallet.utils.EnvironmentUtil.isWhiteListCheckEnabled();
    }

    public static boolean isEnvironmentValid() {
        return com.huawei.wallet.utils.EnvironmentUtil.isEnvironmentValid();
    }
}
