package com.huawei.wallet.commonbase.packageinfo;

import android.content.Context;

import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.Collection;

/**
 * Static access to WalletPackageUtil under the names that callers use. Without a package name the
 * values are this app's own.
 */
public final class PackageUtil {
    /**
     * The lowest HMS Core version code that the wallet kit connection accepts.
     */
    public static final int MIN_HMS_VERSION_CODE = 40002310;

    private PackageUtil() {
    }

    private static PackageUtilApi api() {
        return WalletPackageUtil.getInstance();
    }

    public static String getAppID() { return api().getAppID(); }
    public static String getAppId() { return api().getAppID(); }

    public static int getVersionCode(Context context) { return api().getAppVersionCode(context); }
    public static int getAppVersionCode(Context context) { return api().getAppVersionCode(context); }
    public static int getSelfVersionCode(Context context) { return api().getAppVersionCode(context); }
    public static int i(Context context) { return api().getAppVersionCode(context); }
    public static String getClientVersion(Context context) { return String.valueOf(api().getAppVersionCode(context)); }
    public static String getKeySuffix(Context context) { return String.valueOf(api().getAppVersionCode(context)); }

    public static String getVersionName(Context context) { return api().getAppVersionName(context); }
    public static String getAppVersion(Context context) { return api().getAppVersionName(context); }
    public static String getVersion(Context context) { return api().getAppVersionName(context); }
    public static String getSdkVersion(Context context) { return api().getAppVersionName(context); }
    public static String g(Context context) { return api().getAppVersionName(context); }
    public static String k(Context context) { return api().getAppVersionName(context); }

    public static int getVersionCode(Context context, String packageName) { return api().getPackageVersionCode(context, packageName); }
    public static int getPackageVersionCode(Context context, String packageName) { return api().getPackageVersionCode(context, packageName); }
    public static int j(Context context, String packageName) { return api().getPackageVersionCode(context, packageName); }

    public static String getVersionName(Context context, String packageName) { return api().getPackageVersionName(context, packageName); }
    public static String getAppVersion(Context context, String packageName) { return api().getPackageVersionName(context, packageName); }

    public static boolean isPackageInstalled(Context context, String packageName) { return api().isPackageInstalled(context, packageName); }
    public static boolean isAppInstalled(Context context, String packageName) { return api().isPackageInstalled(context, packageName); }
    public static boolean isInstalled(Context context, String packageName) { return api().isPackageInstalled(context, packageName); }
    public static boolean o(Context context, String packageName) { return api().isPackageInstalled(context, packageName); }

    public static boolean[] isPackagesHasInstalled(Context context, String firstPackage, String secondPackage) {
        return api().isPackageHasInstalled(context, firstPackage, secondPackage);
    }

    public static boolean hasPermission(Context context, String packageName, String permission) { return api().hasPermission(context, packageName, permission); }
    public static boolean checkPackagePermission(Context context, String packageName, String permission) { return api().hasPermission(context, packageName, permission); }

    /**
     * The signature hash of a package, as WalletPackageUtil computes it; "" when it cannot be read.
     */
    public static String getAppSignature(Context context, String packageName) {
        return api().getPackageSignatureHash(context, packageName);
    }

    /**
     * Whether the package is installed with a signature hash among the given ones (any case).
     */
    public static boolean isPackageHashMatched(String packageName, Collection<String> hashes) {
        if (hashes == null || hashes.isEmpty()) {
            return false;
        }
        String hash = getAppSignature(BaseCommonContext.getContext(), packageName);
        if (hash == null || hash.isEmpty()) {
            return false;
        }
        for (String item : hashes) {
            if (hash.equalsIgnoreCase(item)) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkSignature(String packageName, Collection<String> hashes) { return isPackageHashMatched(packageName, hashes); }
    public static boolean isAppInstalledWithHash(String packageName, Collection<String> hashes) { return isPackageHashMatched(packageName, hashes); }

    public static int getTargetSdkVersion(Context context) {
        return context == null ? 0 : context.getApplicationInfo().targetSdkVersion;
    }

    public static int getMinApkVersion(Context context) {
        return MIN_HMS_VERSION_CODE;
    }
}
