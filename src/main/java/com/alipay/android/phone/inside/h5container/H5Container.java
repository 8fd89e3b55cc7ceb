/*
 * Static entry point: init runs the loader setup with the application, and getService looks up a
 * service by name in the shared ServiceProvider.
 */
package com.alipay.android.phone.inside.h5container;

import android.app.Application;

import com.alipay.android.phone.inside.h5container.service.ServiceProvider;

public class H5Container {

    public static void init(Application application) {
        H5Loader.getInstance();
        H5Loader.init(application);
    }

    public static final <T> T getService(String baseName) {
        return ServiceProvider.getInstance().getService(baseName);
    }
}
