package com.huawei.hvi.ability.component.hsf;

import android.content.Context;

/**
 * Stand-in for the system install service (HSF) client: plain Android has no such service, so
 * every install reports that the service could not be bound.
 */
public final class HsfPackageInstaller {
    private static volatile HsfPackageInstaller instance;

    private HsfPackageInstaller() {
    }

    public static HsfPackageInstaller getInstance(Context context) {
        if (instance == null) {
            synchronized (HsfPackageInstaller.class) {
                if (instance == null) {
                    instance = new HsfPackageInstaller();
                }
            }
        }
        return instance;
    }

    public void installPackage(String packageName, String fileUri, HsfInstallCallback callback) {
        if (callback != null) {
            callback.onServiceBindFail();
        }
    }
}
