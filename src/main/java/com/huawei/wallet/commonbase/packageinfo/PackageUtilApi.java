package com.huawei.wallet.commonbase.packageinfo;

import android.content.Context;
import android.content.Intent;

/**
 * Package information of this app and of other installed packages; WalletPackageUtil is the
 * phone's implementation.
 */
public interface PackageUtilApi {
    String getAppID();

    String getAppVersionName(Context context);

    boolean isPackageInstalled(Context context, String packageName);

    String getPackageVersionName(Context context, String packageName);

    String getAppVersionNameOrEmpty(Context context);

    boolean hasPermission(Context context, String packageName, String permissionName);

    boolean isServiceAvailable(Context context, Intent intent);

    String getEmptyString();

    boolean isChinaVersion();

    int getPackageVersionCode(Context context, String packageName);

    int getAppVersionCode(Context context);

    boolean[] isPackageHasInstalled(Context context, String selfPackageName, String webViewPackageName);

    String getAppChannel(Context context);

    String getAppSignatureHash(Context context);

    String getPackageSignatureHash(Context context, String packageName);

    String encodeHex(byte[] data);

    String bytesToHexString(byte[] byteArray);

    // Other names under which callers ask for the same values.
    default int getVersionCode(Context context) { return getAppVersionCode(context); }

    default int getWalletVersionCode(Context context) { return getAppVersionCode(context); }

    default int getAppVersionCode(Context context, String packageName) { return getPackageVersionCode(context, packageName); }

    default String getVersionName(Context context) { return getAppVersionName(context); }

    default String getAppVersion(Context context) { return getAppVersionName(context); }
}
