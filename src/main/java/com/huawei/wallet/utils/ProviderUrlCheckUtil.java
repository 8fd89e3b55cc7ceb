/*
 * Decides whether a content URI's authority resolves to an acceptable provider app.
 * isExpectedProvider requires the provider's package to equal a given name, then passes that
 * package and the given signature to HiPkgSignManager.f and returns the result. isTrustedProvider
 * instead accepts a signature match with this app or the settings package, or the system-app flag.
 * An unresolved authority, or a provider without application info, gives false in both methods.
 */
package com.huawei.wallet.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.secure.android.common.sign.HiPkgSignManager;
import com.huawei.wallet.commonbase.log.LogC;

public class ProviderUrlCheckUtil {
    public static final String TAG = ProviderUrlCheckUtil.class.getSimpleName();

    public static boolean isExpectedProvider(Uri uri, Context context, String packageName, String sign) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            LogC.info(TAG, "get packageManager is null, return false.");
            return false;
        }
        // Flag 0 asks for no extra provider details; a null result means no installed provider
        // claims this authority.
        ProviderInfo resolveContentProvider = packageManager.resolveContentProvider(uri.getAuthority(), 0);
        if (resolveContentProvider == null) {
            LogC.error(TAG, "Invalid param");
        } else if (resolveContentProvider.applicationInfo != null) {
            String targetPackageName = resolveContentProvider.applicationInfo.packageName;
            LogC.info(TAG, "Target provider service's package name is : " + targetPackageName);
            // The package-name check runs before any signature call, so a name mismatch returns
            // false without checking the signature.
            if (!TextUtils.equals(targetPackageName, packageName)) {
                LogC.info(TAG, "Invalid target provider.");
                return false;
            }
            boolean isSignValid = HiPkgSignManager.f(context, sign, targetPackageName);
            if (!isSignValid) {
                LogC.info(TAG, "Invalid target provider sign.");
            }
            return isSignValid;
        }
        return false;
    }

    public static boolean isTrustedProvider(Uri uri, Context context) {
        PackageManager packageManager = context.getPackageManager();
        boolean trusted = false;
        if (packageManager == null) {
            LogC.info(TAG, "get packageManager is null, return false.");
            return false;
        }
        ProviderInfo resolveContentProvider = packageManager.resolveContentProvider(uri.getAuthority(), 0);
        if (resolveContentProvider == null) {
            LogC.error(TAG, "Invalid param");
        } else if (resolveContentProvider.applicationInfo != null) {
            ApplicationInfo applicationInfo = resolveContentProvider.applicationInfo;
            String targetPackageName = applicationInfo.packageName;
            LogC.info(TAG, "Target provider service's package name is : " + targetPackageName);
            // Trusted when signed like this app or the settings package, or installed as a system app
            if (targetPackageName != null && (packageManager.checkSignatures(context.getPackageName(), targetPackageName) == 0
                    || packageManager.checkSignatures("com.huawei.homevision.settings", targetPackageName) == 0
                    || (applicationInfo.flags & 1) == 1)) {
                trusted = true;
            }
        }
        return trusted;
    }

    @Deprecated
    public static boolean checkProvider(Uri uri, Activity activity) {
        // An Activity is a Context, so this cast only widens the type for the shared check.
        return isTrustedProvider(uri, (Context) activity);
    }

    /**
     * This method and isTrustedProviderByActivity end in the same check; the Activity variant
     * passes through the deprecated checkProvider.
     */
    public static boolean isUrlLegal(Uri uri, Context context) { return isTrustedProvider(uri, context); }
    public static boolean isTrustedProviderByActivity(Uri uri, Activity activity) { return checkProvider(uri, activity); }
}
