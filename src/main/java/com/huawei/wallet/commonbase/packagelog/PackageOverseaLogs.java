package com.huawei.wallet.commonbase.packagelog;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.commonbase.zip.ZipOverseaUtils;

import java.io.File;
import java.io.IOException;

/**
 * Packs the feedback logs outside China: the app's logs go into a zip in the feedback folder,
 * and that folder (logs and attached photos) is then packed for sending. Packing runs on a pool
 * thread; the callback hears the zip's path only when nothing failed.
 */
public final class PackageOverseaLogs {
    private static final String TAG = "PackageOverseaLogs";

    private PackageOverseaLogs() {
    }

    public static boolean makeRootDirectory(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * The file name in the directory, which is created when missing.
     */
    public static File makeFilePath(String directory, String name) {
        makeRootDirectory(directory);
        return new File(directory + name);
    }

    private static String logDir(Context context, String debugPath, String releasePath) throws IOException {
        if (LogUtil.isDebugBuild()) {
            return context.getExternalFilesDir(null) + debugPath;
        }
        return context.getFilesDir().getCanonicalPath() + releasePath;
    }

    /**
     * Packs the app's logs into a zip in the feedback folder.
     */
    public static void packageOverseaLogs(final Context context, final PackageLogsCallBack callBack) {
        if (context == null) {
            LogC.e(TAG, "packageOverseaLogs, illegal param.", false);
            return;
        }
        ThreadPoolManager.getInstance().execute(() -> {
            try {
                String logPath = logDir(context, "/hwWallet/log", File.separator + "feedbacklogs");
                String feedbackPath = logDir(context, "/hwWallet/feedbackOverseaLog", File.separator + "feedbackOverseaLog");
                zip(logPath, feedbackPath + ZipOverseaUtils.getZipFileName(context), callBack);
            } catch (IOException e) {
                LogC.e(TAG, "packageOverseaLogs IOException", false);
                if (callBack != null) {
                    callBack.onPackageFail();
                }
            }
        });
    }

    /**
     * Packs the whole feedback folder into a zip beside it.
     */
    public static void packageOverseaLogsDone(final Context context, final String rootPath, final PackageLogsCallBack callBack) {
        if (context == null || rootPath == null) {
            LogC.e(TAG, "packageOverseaLogsDone, illegal param.", false);
            if (callBack != null) {
                callBack.onPackageFail();
            }
            return;
        }
        ThreadPoolManager.getInstance().execute(() -> {
            File parent = new File(rootPath).getParentFile();
            zip(rootPath, (parent == null ? "" : parent.getPath()) + ZipOverseaUtils.getZipFileName(context), callBack);
        });
    }

    private static void zip(String sourcePath, String zipPath, final PackageLogsCallBack callBack) {
        final boolean[] failed = {false};
        PackageLogsCallBack tracker = new PackageLogsCallBack() {
            @Override
            public void onPackageSuccess(String path) {
                if (callBack != null) {
                    callBack.onPackageSuccess(path);
                }
            }

            @Override
            public void onPackageFail() {
                failed[0] = true;
            }
        };
        ZipOverseaUtils.zipFiles(sourcePath, zipPath, tracker);
        if (!failed[0]) {
            tracker.onPackageSuccess(zipPath);
        } else if (callBack != null) {
            callBack.onPackageFail();
        }
    }
}
