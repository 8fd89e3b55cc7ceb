package com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.service.AliActivityHandleService;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * AliActivityUtil encapsulates methods about activity
 * 
 */
public class AliActivityUtil {

    /**
     * start AliActivityHandleService with the given code
     *
     * @param context context
     * @param resultCode code passed to the service
     */
    public static void hanldeAliActivity(Context context, int resultCode) {
        Intent intent = new Intent(context, AliActivityHandleService.class);
        intent.putExtra("ali_activity_handle", resultCode);
        context.startService(new SafeIntent(intent));
    }

    /**
     * Get ActivityThread mActivities instance
     * 
     *
     * @return mActivities instance
     */
    public static ArrayMap<Object, Object> getActivityThreadmActivities() {
        ArrayMap<Object, Object> tActivitiesArrayMap = new ArrayMap<Object, Object>();
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getDeclaredMethod("currentActivityThread");
            makeAccessible(method, true);
            Object currentActivityThread = method.invoke(null);

            Field field = activityThread.getDeclaredField("mActivities");
            makeAccessible(field, true);
            Object tObject = field.get(currentActivityThread);
            if (tObject instanceof ArrayMap) {
                tActivitiesArrayMap = (ArrayMap<Object, Object>) tObject;
            }
        } catch (ClassNotFoundException cnfe) {
            LogC.w("", "class not found", false);
        } catch (NoSuchMethodException nsme) {
            LogC.w("", "no such method", false);
        } catch (IllegalAccessException iae) {
            LogC.w("", "illegal access", false);
        } catch (InvocationTargetException ite) {
            LogC.w("", "invocation target", false);
        } catch (NoSuchFieldException nsfe) {
            LogC.w("", "no such field", false);
        }

        LogC.i("", "mActivities size=" + tActivitiesArrayMap.size(), false);
        return tActivitiesArrayMap;
    }

    /**
     * get target Activity
     *
     * @param mActivities mActivities instance
     * @param key index in mActivities
     * @return target activity
     */
    public static Activity getActivity(ArrayMap<Object, Object> mActivities, int key) {
        Object tActivityClientRecord;
        try {
            tActivityClientRecord = mActivities.valueAt(key);
        } catch (ArrayIndexOutOfBoundsException ex) {
            LogC.w("", "mActivities has arrayIndexOutOfBoundsException", false);
            return null;
        }

        Class<? extends Object> activityRecordClass = tActivityClientRecord.getClass();
        Object tObject = new Object();
        Activity activity = new Activity();
        Field activityField;
        try {
            activityField = activityRecordClass.getDeclaredField("activity");
            makeAccessible(activityField, true);
            tObject = activityField.get(tActivityClientRecord);
        } catch (NoSuchFieldException nsfe) {
            LogC.w("", "no such field", false);
        } catch (IllegalAccessException iae) {
            LogC.w("", "illegal access", false);
        }

        if (tObject instanceof Activity) {
            activity = (Activity) tObject;
        }

        return activity;
    }

    /**
     * Get Top Activity Name
     * 
     *
     * @param context context
     * @return top activity name
     */
    public static String getTopActivityName(Context context) {
        ActivityManager mActivityManager = null;
        Object systemServiceObject = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (systemServiceObject instanceof ActivityManager) {
            mActivityManager = (ActivityManager) systemServiceObject;
        }

        String topName = "";
        if (mActivityManager != null) {
            List<ActivityManager.RunningTaskInfo> running = mActivityManager.getRunningTasks(1);
            if (running != null && !running.isEmpty()) {
                ComponentName cn = running.get(0).topActivity;
                topName = cn.getClassName();
                LogC.i("", "topName=" + topName, false);
            }
        }

        return topName;

    }

    /**
     * Set accessible flag
     *
     * @param ao AccessibleObjectInstance
     * @param accessible whether accessible
     */
    private static void makeAccessible(AccessibleObject ao, boolean accessible) {
        LogC.i("", "setAccessible，accessible=" + accessible, false);
        ao.setAccessible(accessible);
    }
}
