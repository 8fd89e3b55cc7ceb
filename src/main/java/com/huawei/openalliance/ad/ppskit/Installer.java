package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.download.app.AppDownloadTask;

/**
 * 安装的方式
 */
public interface Installer {
    /**
     * 安装应用
     * @param task 任务
     * @param callback 回调
     */
    void install(AppDownloadTask task, InstallCallback callback);
}
