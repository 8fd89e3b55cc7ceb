package com.huawei.hvi.ability.sdkdown.interfaces;

import com.huawei.hvi.ability.sdkdown.bean.DownloadSdkBIInfo;

/**
 * SDK下载相关BI事件上报
 */
public interface DownloadBIListener {
    /**
     * 拉取config接口调用结束回调
     *
     * @param downloadSdkBIInfo 用于存储下载SDK的BI信息
     */
    void onGetConfig(DownloadSdkBIInfo downloadSdkBIInfo);

    /**
     * SDK下载结束回调上报事件
     *
     * @param downloadSdkBIInfo 用于存储下载SDK的BI信息
     */
    void onDownloads(DownloadSdkBIInfo downloadSdkBIInfo);

    /**
     * SDK安装结束回调上报事件
     *
     * @param downloadSdkBIInfo 用于存储下载SDK的BI信息
     */
    void onInstalls(DownloadSdkBIInfo downloadSdkBIInfo);
}
