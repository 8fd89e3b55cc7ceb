/*
 * Integer codes 0 to 5 naming the states of a download task; only the constants are declared, and
 * no transitions are enforced.
 */
package com.huawei.hvi.ability.sdkdown.api;

public interface TaskStatus {
    /**
     * 初始下载状态
     */
    int INIT_DOWNLOAD = 0;

    /**
     * 正在下载中
     */
    int DOWNLOADING = 1;

    /**
     * 暂停下载
     */
    int PAUSED_DOWNLOAD = 2;

    /**
     * 取消下载
     */
    int CANCEL_DOWNLOAD = 3;

    /**
     * 下载完成
     */
    int DOWNLOAD_DONE = 4;

    /**
     * 下载失败
     */
    int DOWNLOAD_FAILED = 5;

}
