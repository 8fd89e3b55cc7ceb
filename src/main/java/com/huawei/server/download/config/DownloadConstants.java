/*
 * Negative result codes for no network, a download exception, and other exceptions.
 */
package com.huawei.server.download.config;

public class DownloadConstants {
    public static final int ERROR_CODE_NO_NETWORK = -1;
    public static final int DOWNLOAD_EXCEPTION = -2;
    public static final int EXCEPTION = -3;
}
