package com.huawei.hms.kitinstall.internal;

import android.content.Context;

import com.huawei.hms.kitinstall.KitInstallCallBack;

/**
 * Lets callers outside this package get an IKitInstallTask, since KitInstallTask itself is
 * package-private.
 */
public class KitInstallTaskFactory {
    public final static IKitInstallTask getKitInstallTask(Context pubContext, KitInstallCallBack pubCallBack){
        return new KitInstallTask(pubContext,pubCallBack);
    }
}
