/*
 * Runnable that, for one kit, finds its early-install apk in device-protected storage and makes
 * sure an "oat" directory exists next to it, then logs how long this took.
 */
package com.huawei.hms.fwksdk;

import android.content.Context;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.CommonUtils;
import com.huawei.hms.fwkcom.utils.FwkInitUtils;

import java.io.File;

final class EarlyInstallTask implements Runnable {
    final String kitName;

    final Context context;

    final EarlyInstallManager manager;

    public EarlyInstallTask(final EarlyInstallManager manager, final String kitName, final Context context) {
        this.manager = manager;
        this.kitName = kitName;
        this.context = context;
    }

    @Override
    public final void run() {
        Logger.d("EarlyInstallManager", "EarlyInstallTask start for:" + kitName);
        long startime = System.currentTimeMillis();
        Context protectContext = CommonUtils.createDeviceProtectedStorageContext(context);
        String apkPath = FwkInitUtils.getEarlyInstallKitPath(protectContext, kitName);
        // Only apks whose path contains "framework" are handled. A null path or any other path
        // ends the task without logging the cost.
        if (apkPath == null || !apkPath.contains("framework")) {
            return;
        }
        File apk = new File(apkPath);
        File oatDir = new File(apk.getParent(), "oat");
        if (!oatDir.exists()) {
            // A failed mkdirs is only logged; the task still finishes and reports its cost.
            boolean ret = oatDir.mkdirs();
            Logger.i("EarlyInstallManager", "EarlyInstallTask mkdir oatDir ret = " + ret);
        }
        Logger.i("EarlyInstallManager", "EarlyInstallTask " + kitName + " kit cost:"
            + (System.currentTimeMillis() - startime));
    }
}
