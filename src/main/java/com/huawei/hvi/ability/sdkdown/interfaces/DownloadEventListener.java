package com.huawei.hvi.ability.sdkdown.interfaces;

import com.huawei.hvi.ability.sdkdown.bean.SdkInfo;

/**
 * 下载事件监听
 */
public interface DownloadEventListener {
    /**
     * 下载完成
     */
    void onCompleted(SdkInfo sdkInfo);

    /**
     * 下载出错
     */
    void onError(int errorCode);

    /**
     * 下载进度更新
     *
     * @param progress 下载百分百
     */
    void onProgressUpdate(int progress);
}
