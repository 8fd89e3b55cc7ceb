package com.huawei.wallet.ui.ad.view;

/**
 * 图片广告加载完成
 */
public interface AdAllReadyListener {
    /**
     * 图片加载完成回调
     * @param count 数量
     */
    void onAdAllReady(int count);
}
