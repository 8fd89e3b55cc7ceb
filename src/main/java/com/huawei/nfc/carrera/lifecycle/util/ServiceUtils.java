package com.huawei.nfc.carrera.lifecycle.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * Whether a service runs, named by its full or its simple class name.
 */
public final class ServiceUtils {
    private ServiceUtils() {
    }

    public static boolean isServiceRunning(Context context, String serviceName) {
        Object obj = context == null || TextUtils.isEmpty(serviceName) ? null : context.getSystemService(Context.ACTIVITY_SERVICE);
        if (!(obj instanceof ActivityManager)) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> infos = ((ActivityManager) obj).getRunningServices(100);
        if (infos == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : infos) {
            String className = info == null || info.service == null ? "" : info.service.getClassName();
            if (className.equals(serviceName) || className.endsWith("." + serviceName)) {
                return true;
            }
        }
        return false;
    }
}
