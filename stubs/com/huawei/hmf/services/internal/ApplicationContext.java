// Stand-in for the module framework (com.huawei.hmf.services.internal): the application context of
// this process.
package com.huawei.hmf.services.internal;

import android.content.Context;

public final class ApplicationContext {
    private static Context context;

    private ApplicationContext() {
    }

    /** The running application (found through the framework's ActivityThread), or null. */
    public static synchronized Context getContext() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                context = (Context) app;
            } catch (ReflectiveOperationException | RuntimeException e) {
                return null;
            }
        }
        return context;
    }
}
