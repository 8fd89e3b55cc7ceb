/*
 * Tracks up to five recently added activities in a static list of weak references, newest first,
 * so getTopActivity can return the newest one still alive and not finishing. addActivity drops the
 * oldest entry when the list is full; no other method removes entries, so collected or finishing
 * ones are simply skipped. getBaseStackPackageName asks ActivityManager for the top task's base
 * activity package and returns "" when that is unavailable.
 */
package com.huawei.platform;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * 目的是为了获取app的最顶层Activity，类似
 *
 * @Function ActivityManager.RunningTaskInfo task = am.getRunningTasks(1).get(0).topActivity实现
 */
public class MinimalActivityUtil {
    private static final String TAG = "MinimalActivityUtil";
    /**
     * Weak references let tracked activities be garbage collected; the list's head is the most
     * recent addActivity call.
     */
    private static final LinkedList<WeakReference<Activity>> activityWeakReferenceList
            = new LinkedList<>();
    private static final int MAX_SIZE = 5;

    public static void addActivity(Activity activity) {
        // With five entries, adding a sixth removes the last (oldest) entry and then puts the new
        // one at the head, so the size stays at five.
        if (activityWeakReferenceList.size() >= MAX_SIZE) {
            activityWeakReferenceList.removeLast();
        }
        activityWeakReferenceList.addFirst(new WeakReference<>(activity));
    }

    /**
     * 获取最顶层的Activity
     *
     * @return android.app.Activity
     */
    public static Activity getTopActivity() {
        if (activityWeakReferenceList.isEmpty()) {
            return null;
        } else {
            for (WeakReference<Activity> activityWeakReference : activityWeakReferenceList) {
                Activity activity = activityWeakReference.get();
                // Collected or finishing activities are skipped, so the next newer-to-older live
                // entry wins; if all are gone the result is null.
                if (activity == null || activity.isFinishing()) {
                    continue;
                }
                return activity;
            }
        }
        return null;
    }

    public static String getBaseStackPackageName(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager != null) {
            // Only the first running task is requested; its baseActivity supplies the package
            // name.
            List<ActivityManager.RunningTaskInfo> data = mActivityManager.getRunningTasks(1);
            // An empty task list or a missing base activity gives the empty-string fallback.
            if (!data.isEmpty()&&data.get(0).baseActivity!=null) {
                return data.get(0).baseActivity.getPackageName();
            } else {
                Log.i(TAG, "removeNewTask.data is null");
            }
        } else {
            Log.i(TAG, "removeNewTask.mActivityManager is null");
        }
        return "";
    }
}
