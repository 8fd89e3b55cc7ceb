package com.huawei.health;

import android.content.Context;

import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * Tells whether this code runs inside the health app rather than the wallet app.
 */
public final class HealthPackageUtil {
    public static final String HEALTH_PACKAGE = "com.huawei.health";

    private HealthPackageUtil() {
    }

    public static boolean isHealthPackage() {
        Context context = BaseCommonContext.getContext();
        return context != null && HEALTH_PACKAGE.equals(context.getPackageName());
    }

    public static boolean isHealthApp() {
        return isHealthPackage();
    }

    /**
     * Outside the health app cards are opened the new way, through the wear provider.
     */
    public static boolean isOpenCardNewWay() {
        return !isHealthPackage();
    }
}
