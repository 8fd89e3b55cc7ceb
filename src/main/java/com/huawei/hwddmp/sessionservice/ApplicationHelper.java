/*
 * Tracks whether the app has activities in the foreground and reports that to native code. The
 * count comes from reflection on the hidden android.app.ActivityThread: every activity record in
 * its mActivities map whose Activity has a false mStopped flag is counted.
 * registerLifecycleCallbacks finds the current Application the same way and attaches one shared
 * callback object, at most once per package name. On each activity start or stop, that callback
 * recounts; when exactly one activity is counted, it calls SessionServiceNative.setTrafficClass
 * for the package. Reflection failures are logged and turn into 0 or null instead of propagating.
 */
package com.huawei.hwddmp.sessionservice;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ApplicationHelper {

    public static final String TAG = "ApplicationHelper";

    // Packages whose application already has the lifecycle callbacks registered.
    public static Set<String> registeredPackages = new HashSet<String>();

    /**
     * Thin entry point used by the lifecycle callbacks; the whole count is recomputed by
     * reflection on every call.
     */
    public static int getForegroundActivityCount() {
        return countForegroundActivities();
    }

    // Reads ActivityThread.mActivities through reflection.
    public static int countForegroundActivities() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            // currentActivityThread is static, so it is invoked with a null receiver.
            Object currentActivityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            java.lang.reflect.Field mActivitiesField = activityThreadClass.getDeclaredField("mActivities");
            // mActivities is not public, so access must be forced before get can read it.
            mActivitiesField.setAccessible(true);
            Object activities = mActivitiesField.get(currentActivityThread);
            if (!(activities instanceof Map)) {
                Log.e(TAG, "get current thread error: not Map");
                return 0;
            }

            return countActivitiesNotStopped((Map<Object, Object>) activities);
        } catch (ClassNotFoundException | NoSuchMethodException | SecurityException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException | NoSuchFieldException e) {
            Log.e(TAG, "get current application error: " + e.getMessage());
            return 0;
        }
    }

    /**
     * Each map value is an activity record whose own class must declare a field named activity. If
     * one entry holds something other than an Activity, or its mStopped is not a Boolean, the
     * whole result becomes 0 and earlier counts are dropped. If a reflection exception is thrown,
     * the count reached so far is kept. Example: three records, one stopped and two not, give 2.
     */
    public static int countActivitiesNotStopped(Map<Object, Object> activities) {
        int ret = 0;
        try {
            for (Map.Entry<Object, Object> entry : activities.entrySet()) {
                Object activityRecord = entry.getValue();
                // getDeclaredField looks only at the record's runtime class, so a field declared
                // in a superclass raises NoSuchFieldException, which the catch below handles.
                java.lang.reflect.Field activityField = activityRecord.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                Object activityObject = activityField.get(activityRecord);
                if (!(activityObject instanceof Activity)) {
                    Log.e(TAG, "get activity error: not Activity");
                    return 0;
                }
                Activity activity = (Activity) activityObject;
                // The field is looked up on Activity.class itself, so it is found for any Activity
                // subclass; it is looked up again for every entry.
                java.lang.reflect.Field mStoppedField = Activity.class.getDeclaredField("mStopped");
                mStoppedField.setAccessible(true);
                Object stoppedObject = mStoppedField.get(activity);
                if (!(stoppedObject instanceof Boolean)) {
                    Log.e(TAG, "get boolean error: not Boolean");
                    return 0;
                }
                boolean mStopped = (Boolean) stoppedObject;
                if (!mStopped) {
                    ret++;
                }
            }
        } catch (SecurityException | NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            Log.e(TAG, "get current application error: " + e.getMessage());
        }
        return ret;
    }

    /**
     * Returns null when reflection fails or getApplication yields something that is not an
     * Application; callers must check for null.
     */
    public static Application getCurrentApplication() {
        Application app = null;
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object currentActivityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Object application = activityThreadClass.getMethod("getApplication").invoke(currentActivityThread);

            if (application instanceof Application) {
                app = (Application) application;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | SecurityException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException e) {
            Log.e(TAG, "get current application error: " + e.getMessage());
        }
        return app;
    }

    /**
     * A single instance is shared by every registration; only the start and stop hooks do
     * anything.
     */
    public static Application.ActivityLifecycleCallbacks mLifecycleCallbacks
            = new Application.ActivityLifecycleCallbacks() {

        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        public void onActivityDestroyed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        // Acts only when the recount is exactly 1. It then passes 0 for the activity's package,
        // which the log labels a switch to foreground, and logs the native return value.
        public void onActivityStarted(Activity activity) {
            if (getForegroundActivityCount() == 1) {
                String packageName = activity.getPackageName();
                Log.i(TAG, "onActivityStarted: switch to foreground " + packageName + " ret="
                        + SessionServiceNative.setTrafficClass(packageName, 0));
            }
        }

        // Acts under the same count-of-one condition, but passes 1, which the log labels a switch
        // to background.
        public void onActivityStopped(Activity activity) {
            if (getForegroundActivityCount() == 1) {
                String packageName = activity.getPackageName();
                Log.i(TAG, "onActivityStopped: switch to background " + packageName + " ret="
                        + SessionServiceNative.setTrafficClass(packageName, 1));
            }
        }
    };

    /**
     * Synchronized so that two callers cannot both pass the contains check and register the same
     * callback twice. If no Application is found, it only logs; a later call can retry.
     */
    public static synchronized void registerLifecycleCallbacks() {
        Application app = getCurrentApplication();
        if (app == null) {
            Log.e(TAG, "registerActivityLifecycleCallback: getCurrentApplication failed");
            return;
        }
        String packageName = app.getPackageName();
        if (registeredPackages.contains(packageName)) {
            // had registered before, ignore.
            return;
        }
        // The package is added to the set only after registration, so a failed lookup above leaves
        // it eligible for another attempt.
        app.registerActivityLifecycleCallbacks(mLifecycleCallbacks);
        registeredPackages.add(packageName);
    }
}
