/*
 * Runnable queued by FrameworkManager that resolves one kit's apk in device-protected storage and
 * copies it again from assets when the file fails its check. It logs the elapsed time only when
 * the path lies under a framework directory.
 */
package com.huawei.hms.fwksdk;

import android.content.Context;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.CommonUtils;
import com.huawei.hms.fwkcom.utils.FwkInitUtils;

/**
 * Logic to perform pre-dex2oat
 */
final class PreBootDex2oatTask implements Runnable {
    final boolean useEarlyInstall;

    final String kitName;

    final FrameworkManager manager;

    public PreBootDex2oatTask(FrameworkManager manager, String kitName) {
        this.manager = manager;
        this.kitName = kitName;
        this.useEarlyInstall = false;
    }

    @Override
    public final void run() {
        Logger.d("sdk_fm", "PreBootDex2oatTask start for:" + kitName);
        // The context comes from FrameworkManager, so the task must run after onAttachBaseContext
        // has stored it.
        Context protectContext = CommonUtils.createDeviceProtectedStorageContext(FrameworkManager.getContext(manager));
        long startime = System.currentTimeMillis();
        String apkPath;
        if (useEarlyInstall) {
            apkPath = FwkInitUtils.getEarlyInstallKitPath(protectContext, kitName);
        } else {
            apkPath = FwkInitUtils.getFwkKitApkPath(protectContext, kitName);
            // A failed check replaces apkPath with the path of the freshly copied file, which is
            // checked for null below.
            if (!FwkInitUtils.isApkFileOk(apkPath)) {
                apkPath = FwkInitUtils.copyApkFromAssetWhileException(protectContext, kitName);
            }
        }
        if (apkPath == null || !apkPath.contains("framework")) {
            return;
        }
        Logger.i("sdk_fm", "previousDex2oat " + kitName + " kit cost:" + (System.currentTimeMillis() - startime));
    }
}
