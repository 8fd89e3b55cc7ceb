package com.huawei.server.uniwallet.download.config;

/**
 * download constants
 *
 */
public class DownloadConstants {

    /**
     * status invalid
     */
    public static final int STATUS_INVALID = -1;
    /**
     * status exception
     */
    public static final int STATUS_EXCEPTION = -2;
    /**
     * status cancelled
     */
    public static final int STATUS_CANCELLED = -3;
    /**
     * status completed
     */
    public static final int STATUS_COMPLETED = 0;
    /**
     * status progress
     */
    public static final int STATUS_PROGRESS = 1;
    /**
     * status updated
     */
    public static final int STATUS_UPDATED = 2;
    /**
     *  download network error
     */
    public static final int ERROR_NETWORK = 65552;

}
