package com.huawei.openalliance.ad.ppskit.views;

/**
 * Single-method callback that receives progress updates as an int.
 */
public interface ProgressListener {

    /**
     * 更新进度
     *
     * @param progress 进度
     */
    void setProgress(int progress);
}
