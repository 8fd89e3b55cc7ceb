package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.huawei.openalliance.ad.ppskit.beans.metadata.App;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps installed on the device, as the package manager lists them.
 */
public final class AppInfoProvider2 {
    private static final AppInfoProvider2 INSTANCE = new AppInfoProvider2();

    private AppInfoProvider2() {
    }

    public static AppInfoProvider2 getInstance() {
        return INSTANCE;
    }

    public List<App> getInstalledApps(Context context) {
        List<App> apps = new ArrayList<>();
        if (context == null) {
            return apps;
        }
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            apps.add(new App(context, info.packageName));
        }
        return apps;
    }
}
