package com.huawei.wallet.commonbase.packagelog;

/**
 * Hears how packing the logs into a zip ended: the zip's path, or a failure.
 */
public interface PackageLogsCallBack {
    void onPackageSuccess(String path);

    void onPackageFail();
}
