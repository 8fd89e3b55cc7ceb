/*
 * Builds log directory paths by appending a slash-led subpath, such as "/hwWallet/log", to the
 * app's files directory.
 */
package com.huawei.wallet.storage.path;

import android.content.Context;

public class LogStorageUtil extends StorageUtil {
    public static final String feedbackLogsDir = "/feedbacklogs";
    public static final String feedbackOverseaLogDir = "/hwWallet/feedbackOverseaLog";
    public static final String feedbackOverseaLogSubdir = "/feedbackOverseaLog";
    public static final String logDir = "/hwWallet/log";
    public static final String overseaLogDir = "/hwWallet/log/oversea";
    public static final String overseaLogSubdir = "/log/oversea";

    /**
     * Prefers external app storage but may return the internal files path instead. Returns an
     * empty string on a null context.
     */
    public static String getExternalLogPath(Context context, String subDir) {
        return getFilesDirPath(context, subDir);
    }

    public static String getInternalLogPath(Context context, String subDir) {
        return getDataFilesDirPath(context, subDir);
    }
}
