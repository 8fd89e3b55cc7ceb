/*
 * Installs a downloaded app package off the caller's thread. It first checks the file against the
 * expected size and, when asked, its SHA-256, then saves channel info for the package, then picks
 * a route from the task's install way. Way "4" (also used for an empty way or "3") reports an
 * install-start event and hands the task to the silent-install authorization processor. Any other
 * way goes straight to InstallLauncher. Failures reach the InstallCallback and, on the silent
 * route, the task's event reporter; a silent-route error other than 1 then falls back to
 * InstallLauncher.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.openalliance.ad.ppskit.beans.metadata.LocalChannelInfo;
import com.huawei.openalliance.ad.ppskit.download.app.AppDownloadTask;
import com.huawei.openalliance.ad.ppskit.handlers.ChannelSpHandler;
import com.huawei.openalliance.ad.ppskit.inter.data.AppInfo;
import com.huawei.openalliance.ad.ppskit.utils.FileUtils;
import com.huawei.openalliance.ad.ppskit.utils.InstallLauncher;
import com.huawei.openalliance.ad.ppskit.utils.PackageUtil3;
import com.huawei.openalliance.ad.ppskit.utils.TaskExecutor;
import com.huawei.openalliance.ad.ppskit.utils.ThreadUtils;
import com.huawei.openalliance.adscore.R;

import java.io.File;

/**
 * HMS进程安装应用管理
 */
public class ProcessInstaller implements Installer {
    private static final String logTag = "HmsProcessInstaller";
    private Context context;

    public ProcessInstaller(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    @Override
    public void install(final AppDownloadTask task, final InstallCallback callback) {
        // A null task or app info returns without calling the callback, so the caller gets neither
        // a start nor a fail notice.
        if (task == null || task.getAppInfo() == null) {
            AdLogger.warn(logTag, "installApk task is null");
            return;
        }
        final AppInfo appInfo = task.getAppInfo();
        final String filePath = task.getLocalPath();
        // Hashing the file and installing run on a background task, so callbacks may arrive on
        // that thread or, for verification failures, on the UI thread.
        TaskExecutor.executeInBackground(new Runnable() {
            @Override
            public void run() {
                // When this returns false, verifyApkFile has already shown a toast and sent
                // onInstallFail, so nothing more is needed here.
                if (!verifyApkFile(appInfo, filePath, callback)) {
                    return;
                }
                saveChannelInfo(appInfo, task);

                // 未指定安装方式或为"3"时，按"4"处理
                String state = task.getInstallWay();
                // Example: a null or empty way becomes "4", "3" becomes "4", and "2" stays "2" and
                // takes the default branch.
                if (TextUtils.isEmpty(state) || "3".equals(state)) {
                    state = "4";
                }
                switch (state) {
                    case "4":
                        // The current way is saved on the task so that a later failure report in
                        // startInstall can read it back through getCurInstallWay.
                        task.setCurInstallWay(4);
                        notifyStatus(task, "installStart", 4,
                                null);
                        startInstall(appInfo, filePath, task, callback);
                        break;
                    default:
                        InstallLauncher.install(context, appInfo.getPackageName(),
                                filePath, task, callback);
                        break;
                }
            }
        });
    }

    /**
     * 上报安装的状态信息
     *
     * @param task    DownloadTask
     * @param type    Status
     * @param status  int
     * @param failMsg 失败信息
     */
    private void notifyStatus(AppDownloadTask task, String type, int status,
                              InstallFailInfo failMsg) {
        if (task == null) {
            return;
        }
        // Without a reporter, no event is sent; a type string other than the two below is ignored.
        EventReporter3 reporter = task.getEventReporter();
        if (reporter == null) {
            return;
        }
        if ("installStart".equals(type)) {
            reporter.onInstallStart(status, task.getInstallSource(), task.getDownloadSource());
        }
        if ("installFail".equals(type)) {
            reporter.onInstallFail(status, task.getInstallSource(), task.getDownloadSource(), failMsg);
        }
    }

    private void showErrorToast(AppInfo info, final int messageRes,
            final InstallCallback callback) {
        // The toast has to be shown on the UI thread, and the fail callback with code 6 runs right
        // after it on that same thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onInstallFail(6);
                }
            }
        });
    }

    private void saveChannelInfo(AppInfo info, AppDownloadTask task) {
        // Channel info is saved only when the app info carries a non-empty channel string.
        if (info == null || TextUtils.isEmpty(info.getChannelInfo())) {
            return;
        }
        String isvChannel = info.getChannelInfo();
        int channelType = info.getChannelType();
        String packageName = info.getPackageName();
        if (TextUtils.isEmpty(isvChannel)) {
            return;
        }
        String hiAdChannel = "";
        // The second channel is read for the calling package, not the installed one, and stays an
        // empty string when there is no task.
        if (null != task) {
            String callerPackageName = task.getCallerPackageName();
            hiAdChannel = PackageUtil3.getChannel(context, callerPackageName);
        }
        LocalChannelInfo localChannelInfo = new LocalChannelInfo(isvChannel, channelType,
                hiAdChannel);
        // The entry is stored under the installed package's name, together with its channel type.
        ChannelSpHandler.getInstance(context).saveInstallChannel(packageName, localChannelInfo);
    }

    private void startInstall(final AppInfo info, final String filePath, final AppDownloadTask task,
            final InstallCallback callback) {
        // onInstallStart is sent before the silent processor is called, so a later failure reaches
        // the callback as start followed by fail.
        if (null != callback) {
            callback.onInstallStart();
        }
        SilentInstallAuthProcessor.getInstance(context).installApp(task,
                new SilentInstallAuthProcessor.InstallCallback() {
                    @Override
                    public void onResult(AppDownloadTask result, int errCode, String serviceMsg) {
                        // An error code of -1 ends handling here, with no callback, no fail event
                        // and no fallback.
                        if (errCode == -1) {
                            return;
                        }
                        if (null != callback) {
                            callback.onInstallFail(errCode);
                        }
                        InstallFailInfo failInfo = new InstallFailInfo();
                        failInfo.setErrorCode(errCode);
                        failInfo.setErrorMsg(serviceMsg);
                        notifyStatus(result, "installFail", result.getCurInstallWay(), failInfo);
                        // Example: errCode 1 stops after the failure report, while errCode 2
                        // reports the failure and then retries through InstallLauncher with the
                        // same callback, which may then get further results.
                        if (errCode != 1) {
                            InstallLauncher.install(context, info.getPackageName(),
                                    filePath, result, callback);
                        }
                    }
                });
    }

    /**
     * Returns true only when the file exists, its length equals the expected size, and, if a
     * digest check is asked for, its SHA-256 matches. A missing file shows the not-exist message.
     * A size or digest mismatch deletes the file and shows the corrupted message.
     */
    private boolean verifyApkFile(AppInfo info, String filePath, InstallCallback callback) {
        int toastCode;
        if (!FileUtils.isFileExist(filePath)) {
            AdLogger.warn(logTag, "installApkViaHiFolder, file not exist");
            toastCode = R.string.hiad_download_file_not_exist;
        } else {
            File file = new File(filePath);
            String message;
            // The size is compared first, so the digest is computed only for files of the expected
            // length.
            if (info.getFileSize() != file.length()) {
                message = "installApkViaHiFolder, file size error";
            } else if (info.isCheckSha256()
                    && !FileUtils.checkSha256(info.getSha256(), file)) {
                message = "installApkViaHiFolder, file sha256 error";
            } else {
                return true;
            }
            AdLogger.warn(logTag, message);
            FileUtils.deleteFile(file);
            toastCode = R.string.hiad_download_file_corrupted;
        }
        showErrorToast(info, toastCode, callback);
        return false;
    }

}
