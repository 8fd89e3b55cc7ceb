/*
 * Supplies an application Context without one being passed in. On first use, getContext obtains
 * the current Application by reflection on framework classes and stores it. init and setContext
 * can store a context directly instead.
 */
package com.huawei.appgallery.base.simopt;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 该类用来提供无Application Context的获取方式 
 *
 */
public class ApplicationContext {

    public static final String TAG = "ApplicationContext";

    /**
     * volatile, so a context written inside the lock in getContext is visible to threads that read
     * it outside the lock.
     */
    public static volatile Context context = null;

    public static Context setContext(Context context) {
        ApplicationContext.context = context;
        return context;
    }

    /**
     * Unlike getContext, this looks the application up on every call and never stores it.
     */
    public static Context getApplicationContext2() {
        return obtainApplication();
    }

    public static Context getContext() {
        if (context == null) {
            synchronized (ApplicationContext.class) {
                if (context == null) {
                    context = obtainApplication();
                }
            }
        }
        return context;
    }

    public static Context obtainApplication() {
        Context context = null;
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentApplicationMethod = activityThreadClass.getMethod("currentApplication");
            // If currentApplication returns null, the next line throws NullPointerException, which
            // also falls through to the AppGlobals attempt.
            Application application = (Application) currentApplicationMethod.invoke(null);
            context = application.getApplicationContext();
        } catch (Exception activityThreadException) {
            Log.e(TAG, "obtain activityThread failed" + activityThreadException.toString());

            try {
                Class<?> appGlobalClass = Class.forName("android.app.AppGlobals");
                Method getInitialAppMethod = appGlobalClass.getMethod("getInitialApplication");
                Application application = (Application) getInitialAppMethod.invoke(null, (Object[]) null);
                context = application.getApplicationContext();
            } catch (Exception appGlobal) {
                Log.e(TAG, "obtain AppGlobals failed" + appGlobal.toString());
            }
        }
        // Null when both reflective lookups fail.
        return context;
    }

    public static void init(final Context context) {
        // Only the first non-null context is kept, and later calls do not replace it. The argument
        // must be non-null while no context is stored.
        if (ApplicationContext.context == null) {
                ApplicationContext.context = context.getApplicationContext();
        }

    }
}
