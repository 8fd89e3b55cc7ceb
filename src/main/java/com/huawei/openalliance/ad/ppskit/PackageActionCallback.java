package com.huawei.openalliance.ad.ppskit;

/**
 * STATUS_SUCCESS and STATUS_ABORTED are the only values PackageActionObserver passes to
 * onPackageResult.
 */
public interface PackageActionCallback {
    /**
     * ok
     */
    int STATUS_OK = 0;

    /**
     * 成功
     */
    int STATUS_SUCCESS = 1;

    /**
     * 失败
     */
    int STATUS_FAILURE = -1;

    /**
     * 中断
     */
    int STATUS_ABORTED = -2;

    /**
     * 无效
     */
    int STATUS_INVALID = -3;

    /**
     * 安装结果回调
     *
     * @param packageName 包名
     * @param result      安装结果
     */
    void onPackageResult(String packageName, int result);
}
