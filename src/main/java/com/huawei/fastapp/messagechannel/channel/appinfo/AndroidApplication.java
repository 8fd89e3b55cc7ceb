/*
 * Wraps a package name and an expected signature array together with a context, and asks the
 * PackageManager whether that package is present. isInstalled relies on queryPackageInfo, which
 * turns any lookup failure into null instead of throwing.
 */
package com.huawei.fastapp.messagechannel.channel.appinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.wallet.commonbase.log.LogC;

public class AndroidApplication {
    public static final String TAG= "AndroidApplication";
    public Context context;
    public String packageName;
    public String[] signatures;

    /**
     * @param packageName The Package Name of the Application
     * @param signatures The digital signatures of the application
     */
    public AndroidApplication(Context context, String packageName, String[] signatures) {
        this.context = context;
        this.packageName = packageName;
        this.signatures = signatures;
    }

    public boolean isInstalled() {
        // True exactly when the lookup returned info, so every caught failure counts as not
        // installed.
        return queryPackageInfo() != null ? true : false;
    }

    public final PackageInfo queryPackageInfo() {
        PackageInfo packageInfo = null;
        try {
            // GET_SIGNATURES asks for signing info along with the package record.
            packageInfo =
                context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            LogC.errorWithFlagRaw(TAG, "getPackageInfo RuntimeException", false);
        }
        return packageInfo;
    }

    public String getPackageName() {
        return packageName;
    }

    public String[] getSignatures() {
        return signatures;
    }
}
