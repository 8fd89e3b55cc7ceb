/*
 * Shared keys, a task name and numeric defaults for SDK downloading.
 */
package com.huawei.hvi.ability.sdkdown.interfaces;

public interface Constants {
    String PLAYER_SDK = "player_sdk";
    String PLAYER_DESC = "player_desc";
    /**
     * 24*60*60*1000 = 86,400,000 milliseconds, which fits in int range before widening to long.
     */
    long ONE_DAY = 24 * 60 * 60 * 1000;
    String DOWNLOAD_TASK_NAME = "VideoSdkDownloadTask";
    int DEFAULT_STORAGE = 0x3200000;
}
