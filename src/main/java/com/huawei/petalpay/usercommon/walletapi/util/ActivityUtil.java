/*
 * Locates the app's foreground context. getBaseStackPackageName reads the package of the base
 * activity in the most recent running task through ActivityManager. getCurrentActivity uses
 * reflection into the framework's ActivityThread to return the first recorded activity whose
 * paused flag is false. Each method returns an empty string or null when a lookup step fails.
 */
package com.huawei.petalpay.usercommon.walletapi.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

/**
 * 获取包名类
 *
 */
public class ActivityUtil {
    /**
     * 日志tag
     */
    private static final String TAG = "ActivityCardUtil";

    /**
     * 设置packagename
     */
    public static final String SETTING_PACKAGENAME = "com.android.settings";

    /**
     * 获取BaseStackPackage
     *
     * @param context 信息
     * @return String String
     */
    public static String getBaseStackPackageName(Context context) {
        String packageName = "";
        if (context == null) {
            LogPetalPay.info(TAG, "removeNewTask.context is null");
            return packageName;
        }

        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null) {
            LogPetalPay.info(TAG, "removeNewTask.mActivityManager is null");
            return packageName;
        }

        // Only the most recent task is requested; an empty list or a missing base activity leaves
        // the empty string as the result.
        List<ActivityManager.RunningTaskInfo> data = mActivityManager.getRunningTasks(1);
        if (data.isEmpty() || data.get(0).baseActivity == null) {
            LogPetalPay.info(TAG, "removeNewTask.data is null");
            return packageName;
        }
        packageName = data.get(0).baseActivity.getPackageName();
        return packageName;
    }

    /**
     * 获取当前Activity
     *
     * @return 当前Activity
     */
    public static Activity getCurrentActivity() {
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            setObjectAccessible(activitiesField, true);
            Map activities = (Map) activitiesField.get(activityThread);
            // Iteration follows the map's own order, so that order decides which activity is
            // returned when more than one is not paused; if all are paused, the result is null.
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                setObjectAccessible(pausedField,  true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    setObjectAccessible(activityField,  true);
                    return  (Activity) activityField.get(activityRecord);
                }
            }
        } catch (ClassNotFoundException e) {
            LogPetalPay.error(TAG, "getCurrentActivity ClassNotFoundException");
        } catch (InvocationTargetException e) {
            LogPetalPay.error(TAG, "getCurrentActivity InvocationTargetException");
        } catch (NoSuchMethodException e) {
            LogPetalPay.error(TAG, "getCurrentActivity NoSuchMethodException");
        } catch (NoSuchFieldException e) {
            LogPetalPay.error(TAG, "getCurrentActivity NoSuchFieldException");
        } catch (IllegalAccessException e) {
            LogPetalPay.error(TAG, "getCurrentActivity IllegalAccessException");
        }
        return null;
    }

    /**
     * Lets the reflective reads above get at non-public framework fields.
     */
    private static void setObjectAccessible(Field field, boolean b) {
        field.setAccessible(b);
        return;
    }
}
