package com.huawei.openalliance.ad.ppskit;

/**
 * 安装的回调方式
 */
public interface InstallCallback {
    /**
     * 开始安装
     */
    void onInstallStart();

    /**
     * 安装失败
     *
     * @param errCode 错误码
     */
    void onInstallFail(int errCode);

    /**
     * 安装成功
     */
    void onInstallSuccess();

    /**
     * 安装取消
     */
    void onInstallCancel();
}
