/*
 * Stand-in for the platform vendor's app-gallery connect SDK: the process-wide instance that
 * holds the app's agconnect-services.json configuration.
 */
package com.huawei.agconnect;

import android.content.Context;

import com.huawei.agconnect.config.AGConnectServicesConfig;

public final class AGConnectInstance {
    private static volatile AGConnectInstance instance;

    private final AGConnectServicesConfig options;

    private AGConnectInstance(AGConnectServicesConfig options) {
        this.options = options;
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            Context app = context == null ? null : context.getApplicationContext();
            instance = new AGConnectInstance(AGConnectServicesConfig.fromContext(app == null ? context : app));
        }
    }

    public static void h(Context context) {
        initialize(context);
    }

    /** The instance; initialize must have run first. */
    public static AGConnectInstance d() {
        if (instance == null) {
            throw new IllegalStateException("AGConnectInstance.initialize has not been called");
        }
        return instance;
    }

    /** The configuration the instance was built with. */
    public AGConnectServicesConfig f() {
        return options;
    }
}
