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
     * Set only by the first initSingletonAPI call. disposeAPI shuts the scheduler down but leaves
     * this reference set, so getAPI still returns it and later init calls return false.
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
        // A null options falls back to default APIOptions, whose core thread count sizes the
        // scheduler pool.
        if (options == null) {
            options = new APIOptions();
        }
        SDKLog.i(TAG, "create MCenterAPI, core thread count= %d", options.getCoreThread());
        return new MCenterAPIImpl(context, options);
    }

    public static boolean initSingletonAPI(@NonNull Context context, @Nullable APIOptions options) {
        // Only the first call creates the instance; later calls return false and their options are
        // ignored.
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
    }

    public static MCenterAPI getAPI() {
        return singletonAPI;
    }

}
