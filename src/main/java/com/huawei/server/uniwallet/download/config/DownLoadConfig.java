package com.huawei.server.uniwallet.download.config;

/**
 * download config
 *
 */
public class DownLoadConfig {

    /**
     * enable or not
     */
    public static final boolean enabled = true;

    /**
     * app name
     */
    public static final String appName = "hiwallet";

    /**
     * retryCount
     */
    public static final int retryCount = 6;
}
