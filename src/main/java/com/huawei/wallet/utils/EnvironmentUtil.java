package com.huawei.wallet.utils;

import com.huawei.wallet.commonbase.properties.WalletSystemProperties;

/**
 * Reads the ENVIRONMENT property. When it is unset, "" matches neither "pmstaging" nor "product".
 */
public final class EnvironmentUtil {
    public static final String ENVIRONMENT_KEY = "ENVIRONMENT";

    public static String getEnvironment() {
        return WalletSystemProperties.getInstance().getProperty(ENVIRONMENT_KEY, "");
    }

    public static boolean isPmStaging() {
        return "pmstaging".equals(getEnvironment());
    }

    public static boolean isProduct() {
        return "product".equals(getEnvironment());
    }
}
