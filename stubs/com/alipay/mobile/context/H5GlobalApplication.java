// Stand-in for com.alipay.mobile.context.H5GlobalApplication (the Nebula H5 container of the Alipay
// SDK, an engine that is not rebuilt): the application the container runs in.
package com.alipay.mobile.context;

import android.app.Application;

public final class H5GlobalApplication {
    private static Application application;

    private H5GlobalApplication() {
    }

    public static void a(Application app) {
        application = app;
    }
}
