/*
 * Keeps a lazily created singleton next to a static init. The init passes the application to
 * H5GlobalApplication.a, then stores a new NebulaH5Service in ServiceProvider under that class's
 * fully qualified name.
 */
package com.alipay.android.phone.inside.h5container;

import android.app.Application;

import com.alipay.android.phone.inside.h5container.service.NebulaH5Service;
import com.alipay.android.phone.inside.h5container.service.ServiceProvider;
import com.alipay.mobile.context.H5GlobalApplication;

/**
 * H5Loader, nebula init
 */
public class H5Loader {
    private static H5Loader instance;

    private H5Loader() {}

    /**
     * Synchronized so that concurrent first calls create one instance.
     */
    public static synchronized H5Loader getInstance() {
        if (instance == null) {
            instance = new H5Loader();
        }

        return instance;
    }

    public static void init(Application application) {
        H5GlobalApplication.a(application);
        ServiceProvider.getInstance().putService(NebulaH5Service.class.getName(), new NebulaH5Service());
    }
}
