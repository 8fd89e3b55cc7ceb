package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.views.AppDownloadButton;

/**
 * 下载按钮回调接口
 */
public interface AppDownloadButtonListener {

    /**
     * 绑定下载按钮
     *
     * @param button 下载按钮的视图
     */
    void bindDownloadButton(AppDownloadButton button);

    /**
     * 解绑定下载按钮
     *
     * @param button 下载按钮的视图
     */
    void unbindDownloadButton(AppDownloadButton button);

}
