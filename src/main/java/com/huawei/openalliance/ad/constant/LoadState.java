package com.huawei.openalliance.ad.constant;

/**
 * 应用下载的状态
 *
 */
public enum LoadState {

    /**
     * 初始态
     */
    UNLOAD,

    /**
     * 下载中
     */
    LOADING,

    /**
     * 下载完成
     */
    LOADED,
}
