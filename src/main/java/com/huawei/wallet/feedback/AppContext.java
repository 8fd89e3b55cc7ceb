/*
 * Holds process-wide Context and Application references: one static context, plus an application
 * and an application context on the single shared instance. Each setter ignores null, so passing
 * null never clears a stored value.
 */
package com.huawei.wallet.feedback;

import android.app.Application;
import android.content.Context;

public final class AppContext {
    public static Context sContext;
    public static AppContext sInstance = new AppContext();
    public Application application = null;
    public Context applicationContext = null;

    public static AppContext getInstance() {
        return sInstance;
    }

    public Context getApplicationContext() {
        return this.applicationContext;
    }

    public Application getApplication() {
        return this.application;
    }

    public static void setContext(Context context) {
        if (context != null) {
            sContext = context;
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public void setApplication(Application application) {
        if (application != null) {
            this.application = application;
        }
    }

    public void setApplicationContext(Context applicationContext) {
        if (applicationContext != null) {
            // Stores the application-level context of the argument, not the argument itself.
            this.applicationContext = applicationContext.getApplicationContext();
        }
    }
}
