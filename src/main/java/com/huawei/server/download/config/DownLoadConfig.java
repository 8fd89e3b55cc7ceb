package com.huawei.server.download.config;

/**
 * Fixed download settings: module name, analytics upload switch and thread count.
 */
public class DownLoadConfig {
    /**
     * 下载模块名称
     */
    public final static String DOWNLOAD_MODULE_NAME = "hiwallet";

    public final static boolean IS_ANALYTICS_UPLOAD = true;

    /**
     * define the number of threads for download
     */
    public final static int THREAD_NUMBER = 3;

}
