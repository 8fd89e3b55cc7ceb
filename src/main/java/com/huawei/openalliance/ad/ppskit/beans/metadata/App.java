package com.huawei.openalliance.ad.ppskit.beans.metadata;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

/**
 * An app as sent with an ad request or listed among the installed apps: its package, version and
 * label, read from the package manager.
 */
@DataKeep
public class App {
    private String pkgname;

    private String version;

    private String name;

    public App() {
    }

    /** The app of a package; an unknown package leaves version and label unset. */
    public App(Context context, String packageName) {
        this.pkgname = packageName;
        if (context == null || packageName == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            version = info.versionName;
            ApplicationInfo appInfo = info.applicationInfo;
            if (appInfo != null) {
                CharSequence label = pm.getApplicationLabel(appInfo);
                name = label == null ? null : label.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            version = null;
        }
    }

    public String getPkgname() {
        return pkgname;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
