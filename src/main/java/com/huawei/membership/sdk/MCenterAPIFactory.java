/*
 * Creates MCenterAPI instances and keeps an optional process-wide one in a static field.
 * createMCenterAPI returns a new MCenterAPIImpl on every call, using default APIOptions when none
 * are given, while the singleton path stores one instance for getAPI to return.
 */
package com.huawei.membership.sdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.membership.sdk.contracts.APIOptions;
import com.huawei.membership.sdk.utils.SDKLog;

/**
 * MCenterAPI的创建工厂
 */
public final class MCenterAPIFactory {
    private static final String TAG = "MCenterAPIFactory";
    /**
     * Set by initSingletonAPI when no instance exists. disposeAPI shuts the scheduler down and
     * clears this reference, so a later init call creates a new instance.
     */
    private static MCenterAPI singletonAPI;

    @NonNull
    public static MCenterAPI createMCenterAPI(@NonNull Context context) {
        return createMCenterAPI(context, null);
    }

    public static boolean initSingletonAPI(@NonNull Context context) {
        return initSingletonAPI(context, null);
    }

    @NonNull
    public static MCenterAPI createMCenterAPI(@NonNull Context context, @Nullable APIOptions options) {
        if (options == null) {
            options = new APIOptions();
        }
        SDKLog.i(TAG, "create MCenterAPI, core thread count= %d", options.getCoreThread());
        return new MCenterAPIImpl(context, options);
    }

    public static boolean initSingletonAPI(@NonNull Context context, @Nullable APIOptions options) {
        // A second init while an instance exists returns false and leaves the existing instance
        // and its options unchanged.
        if (singletonAPI != null) {
            return false;
        }

        singletonAPI = createMCenterAPI(context, options);
        return true;
    }

    public static void disposeAPI() {
        if (singletonAPI instanceof MCenterAPIImpl) {
            ((MCenterAPIImpl) singletonAPI).shutdown();
        }
        singletonAPI = null;
    }

    /**
     * Returns null before initSingletonAPI succeeds and after disposeAPI.
     */
    public static MCenterAPI getAPI() {
        return singletonAPI;
    }

}
