/*
 * Finds the process id of the process that serves the kit named "kitstore". The "activity" binder
 * comes from ServiceManager and is wrapped as IKamsManager. Its getProcessNameByKitName method is
 * called by reflection with "kitstore" to get a process name. That name is then matched against
 * ActivityManager's running processes, together with the uid of the package given by
 * HmsCoreApkInfoUtils.getPackageName. Each handled failure along this path is logged and ends in
 * -1.
 */
package com.huawei.hms.fwkcom.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;

import com.huawei.hms.app.CoreApplication;
import com.huawei.hms.env.HmsCoreApkInfoUtils;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwksdk.core.IKamsManager;
import com.huawei.hms.kit.server.ServiceManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ProcessUtil {
    public static final int INVALID_PID = -1;

    private static final int INVALID_UID = -1;

    private static final String TAG = "ProcessUtil";

    private static String getKitstoreProcessName() {
        IKamsManager amsManager = getAmsManager();
        if (amsManager != null) {
            return getKitstoreProcessName(amsManager, "getProcessNameByKitName");
        }
        return null;
    }

    /**
     * Looks up methodName with one String parameter, makes it accessible and calls it on
     * kamsManager. Each caught reflection failure, including an exception thrown inside the called
     * method (wrapped as InvocationTargetException), is logged and turned into null. A non-String
     * result throws ClassCastException, which is not caught.
     */
    private static String getKitstoreProcessName(IKamsManager kamsManager, String methodName) {
        try {
            Method declaredMethod = IKamsManager.class.getDeclaredMethod(methodName, new Class[]{String.class});
            declaredMethod.setAccessible(true);
            return (String) declaredMethod.invoke(kamsManager, new Object[]{"kitstore"});
        } catch (NoSuchMethodException e) {
            Logger.e(TAG, "getKamsDeclaredMethod NoSuchMethodException");
            return null;
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "getKamsDeclaredMethod InvocationTargetException");
            return null;
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "getKamsDeclaredMethod IllegalAccessException");
            return null;
        }
    }

    private static IKamsManager getAmsManager() {
        IBinder service = ServiceManager.getInstance(CoreApplication.getCoreBaseContext()).getService("activity");
        if (service != null) {
            return IKamsManager.Stub.asInterface(service);
        }
        return null;
    }

    public static int getKitstorePid() {
        return getPid(getKitstoreProcessName());
    }

    /**
     * Returns the pid of the first running process whose name equals processName and whose uid
     * equals this package's uid. It checks the name, the context, the process list and the uid in
     * turn and returns -1 at the first one missing. Because the uid must match, a process of
     * another app with the same name is never returned.
     */
    private static int getPid(String processName) {
        if (TextUtils.isEmpty(processName)) {
            Logger.e(TAG, "processName is empty, get Processes pid failed!");
            return -1;
        }
        Context coreBaseContext = CoreApplication.getCoreBaseContext();
        if (coreBaseContext == null) {
            Logger.e(TAG, "core context is null, get Processes pid failed!");
            return -1;
        }
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = getRunningProcesses(coreBaseContext);
        if (runningProcesses.isEmpty()) {
            Logger.e(TAG, "runningProcesses is empty, get running Processes failed!");
            return -1;
        }
        int uid = getUid(coreBaseContext);
        if (uid == -1) {
            Logger.e(TAG, "get uid failed!");
            return -1;
        }
        Logger.d(TAG, "processName = " + processName + ", uid = " + uid);
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningProcesses) {
            if (processName.equals(runningAppProcessInfo.processName) && uid == runningAppProcessInfo.uid) {
                return runningAppProcessInfo.pid;
            }
        }
        return -1;
    }

    /**
     * Never returns null: it returns an empty list when the service is not an ActivityManager or
     * when getRunningAppProcesses returns null, and getPid treats that empty list as a failure.
     */
    private static List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
        Object systemService = context.getSystemService("activity");
        ArrayList<ActivityManager.RunningAppProcessInfo> arrayList = new ArrayList<>();
        if (!(systemService instanceof ActivityManager)) {
            Logger.e(TAG, "managerResult is not a instance of ActivityManager");
            return arrayList;
        }
        List<ActivityManager.RunningAppProcessInfo> processes =
            ((ActivityManager) systemService).getRunningAppProcesses();
        return processes != null ? processes : arrayList;
    }

    /**
     * Reads the uid of the package named by HmsCoreApkInfoUtils.getPackageName, with no flags. A
     * package that PackageManager cannot find gives -1, the same value as INVALID_UID.
     */
    private static int getUid(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(HmsCoreApkInfoUtils.getPackageName(context), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "PackageManager.NameNotFoundException " + e.getMessage());
            return -1;
        }
        return applicationInfo.uid;
    }
}
