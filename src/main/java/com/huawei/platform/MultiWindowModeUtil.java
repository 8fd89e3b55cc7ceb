/*
 * Reports whether any activity in the current process is in multi-window or picture-in-picture
 * mode. isActivityInMultiWindowMode reaches the hidden ActivityThread object through reflection
 * and walks its map of activity records. For each record it pulls out the activity field and
 * passes that activity to the two private helpers, which call the matching Activity methods
 * through ReflectionUtils.invokeObjectMethod. The walk runs inside AccessController.doPrivileged.
 * Any reflection failure caught there ends the walk with false instead of an exception.
 */
package com.huawei.platform;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Map;

public class MultiWindowModeUtil {
    private static final String TAG = "MultiWindowModeUtil";

    /**
     * Same value as android.os.Build.VERSION_CODES.N, the API level where multi-window mode was
     * added.
     */
    public static final int VERSION_CODES_N = 24;

    /**
     * Check if the activity is in MultiWindow Mode
     *
     * @return true if in MultiWindow Mode
     */
    public static boolean isActivityInMultiWindowMode() {
        boolean isMulti = AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
            @Override
            public Boolean run() {
                try {
                    // ActivityThread and its members are reached only by name. If any of them is
                    // absent, the matching catch below logs it and the method falls through to
                    // false.
                    Class<?> mActivityClass = Class.forName("android.app.ActivityThread");
                    Method currentActivityThreadMethod = mActivityClass.getDeclaredMethod("currentActivityThread");
                    currentActivityThreadMethod.setAccessible(true);
                    // currentActivityThread is static, so the receiver passed to invoke is null.
                    Object currentActivityThread = currentActivityThreadMethod.invoke(null);
                    Field mActivitiesField = mActivityClass.getDeclaredField("mActivities");
                    mActivitiesField.setAccessible(true);
                    // Only the map's values, the per-activity records, are read, so raw Map and
                    // Map.Entry casts are enough here.
                    Map mActivities = (Map)mActivitiesField.get(currentActivityThread);
                    for (Object activityRecord : mActivities.entrySet()){
                        Object record = ((Map.Entry)activityRecord).getValue();
                        // A null value is skipped because calling getClass() on it would throw a
                        // NullPointerException that none of the catches below handles.
                        if (record == null) {
                            continue;
                        }

                        // getDeclaredField searches only the record's own runtime class. A field
                        // inherited from a superclass raises NoSuchFieldException, which ends the
                        // whole scan with false.
                        Field activityField = record.getClass().getDeclaredField("activity");
                        activityField.setAccessible(true);
                        Object activity = activityField.get(record);
                        // instanceof also rejects a null activity field, so records that hold no
                        // activity are passed over.
                        if (activity instanceof Activity) {
                            Activity instance = ((Activity) activity);
                            // Either mode counts. The first activity that reports one returns true
                            // at once, and later records are not checked.
                            if (isInMultiWindowMode(instance) || isInPictureInPictureMode(instance)) {
                                Log.d("MultiWindowModeUtil", "current activity is transparent,isActivityInMultiWindowMode = true");
                                return Boolean.TRUE;
                            }
                        }
                    }
                } catch (ClassNotFoundException e) {
                   Log.e(TAG, "isActivityInMultiWindowMode ClassNotFoundException");
                } catch (InvocationTargetException e) {
                    Log.e(TAG, "isActivityInMultiWindowMode InvocationTargetException");
                } catch (NoSuchMethodException e) {
                    Log.e(TAG, "isActivityInMultiWindowMode NoSuchMethodException");
                } catch (NoSuchFieldException e) {
                    Log.e(TAG, "isActivityInMultiWindowMode NoSuchFieldException");
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "isActivityInMultiWindowMode IllegalAccessException");
                } catch (SecurityException e) {
                    Log.e(TAG, "isActivityInMultiWindowMode SecurityException");
                }

                // Reached when no record matches or after any caught exception; both cases give
                // false.
                Log.i("MultiWindowModeUtil", "current activity is transparent,isActivityInMultiWindowMode = false");
                return Boolean.FALSE;
            }
        });
        // run() returns only Boolean.TRUE or Boolean.FALSE, so unboxing the doPrivileged result
        // here cannot meet a null.
        Log.e(TAG, "dealWithIfIsTAHClose isMulti = " + isMulti);
        return isMulti;
    }

    /**
     * check if the activity is in MultiWindow Mode
     * Activity.isInMultiWindowMode()
     *
     * @param activity this
     * @return true if in MultiWindow Mode
     */
    private static boolean isInMultiWindowMode(Activity activity) {
        // The method is looked up on android.app.Activity rather than on the runtime subclass,
        // because ReflectionUtils.getMethod uses getDeclaredMethod and would miss a method the
        // subclass only inherits. A null result means the lookup or the call failed, and it is
        // read as false.
        Object result = ReflectionUtils.invokeObjectMethod(activity,
                "android.app.Activity", "isInMultiWindowMode");
        if (result != null) {
            return ((Boolean) result).booleanValue();
        }
        Log.d("MultiWindowModeUtil", "isInMultiWindowMode false");
        return false;
    }

    /**
     * check if the activity is in PictureInPicture Mode
     * Activity.isInPictureInPictureMode()
     *
     * @param activity this
     * @return true if in PictureInPicture Mode
     */
    private static boolean isInPictureInPictureMode(Activity activity) {
        // Same pattern as isInMultiWindowMode: a null result from the reflective call is read as
        // not being in picture-in-picture mode.
        Object result = ReflectionUtils.invokeObjectMethod(activity,
                "android.app.Activity", "isInPictureInPictureMode");
        if (result != null) {
            return ((Boolean) result).booleanValue();
        }
        Log.d("MultiWindowModeUtil", "isInPictureInPictureMode false");
        return false;
    }
}
