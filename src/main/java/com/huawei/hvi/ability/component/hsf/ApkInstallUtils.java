/*
 * Installs an APK in one of three ways and reports failures to an InstallListener with numeric
 * codes. installApkSilently writes the file into a PackageInstaller session on a pool thread and
 * watches that session through one shared SessionCallback; installApkViaHsf hands a file URI to
 * the com.huawei.android.hsf package through HsfPackageInstaller; installApkManually starts an
 * ACTION_VIEW activity. Each path first registers the listener with InstallReceiver, and every
 * failure path calls unregisterReceiver, which undoes both that registration and the session
 * callback. The static sessionCallback, callbackSessionId and sessionCommitted fields tie the
 * silent-install thread to the callbacks that run on the main looper.
 */
package com.huawei.hvi.ability.component.hsf;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.huawei.hvi.ability.component.install.ApkFileProvider;
import com.huawei.hvi.ability.component.install.InstallListener;
import com.huawei.hvi.ability.component.install.InstallReceiver;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.ActivityUtils;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.util.CloseUtils;
import com.huawei.hvi.ability.util.EmuiUtils;
import com.huawei.hvi.ability.util.FileUtils;
import com.huawei.hvi.ability.util.PackageUtils;
import com.huawei.hvi.ability.util.PermissionUtil;
import com.huawei.hvi.ability.util.concurrent.ThreadPoolUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 功能：HSF所提供的APK安装能力的封装类，建议使用该类来确保增加的情况可控。<br>
 * 使用方法：使用{@code installApkViaHsf} 方法进行安装
 */
public class ApkInstallUtils {
    /**
     * Holds one session callback at a time. Each silent install replaces it after unregistering
     * the previous one, and unregisterSessionCallback clears it.
     */
    private static PackageInstaller.SessionCallback sessionCallback;

    /**
     * Id of the session that installApkSilently is writing. The callback can receive events for
     * other sessions too, so failures are reported only when the event's id equals this value. It
     * is volatile because the pool thread writes it and the main-looper callback reads it.
     */
    private static volatile int callbackSessionId = -1;

    // Set once callbackSessionId's session is handed to commit; its close after commit is not a failure.
    private static volatile boolean sessionCommitted;

    /**
     * 功能描述：判断当前设备是否支持通过HSF进行安装<br>
     * 注意事项：<br>
     * 使用示例：{@code ApkInstallUtils.isSupportInstallPackage()}<br>
     *
     * @return boolean 当前设备支持HSF安装时返回true，不支持时返回false。
     */
    public static boolean isSupportInstallPackage() {
        // Needs API 21 or later and EmuiUtils.isEMUI10xorHigher() to be false; either condition
        // alone gives false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !EmuiUtils.isEMUI10xorHigher();
    }

    /**
     * 功能描述：使用Lollipop 下的PackageInstaller静默安装方式下载安装apk。<br>
     * 注意事项：<br>
     * 使用示例：{@code ApkInstallUtils.installApkSilently(filePath, packageName, installListener)}<br>
     *
     * @param filePath         apk文件位置
     * @param packageName      apk包名
     * @param listener         监听器，用于提供APK安装相关的回调
     */
    public static void installApkSilently(final String filePath, final String packageName, final InstallListener listener) {
        // An invalid argument is only logged; the listener is not called and nothing is
        // registered, so the caller gets no callback at all.
        if (!FileUtils.isFileExists(filePath) || TextUtils.isEmpty(packageName) || listener == null) {
            Logger.e("APLG_ApkInstallUtils", "installApkSilently param error, filePath: " + filePath
                + " packageName: " + packageName + " installListener: " + listener);
            return;
        }

        Logger.d("APLG_ApkInstallUtils", "installApkSilently, filePath: " + filePath + " packageName: " + packageName);

        Logger.i("APLG_ApkInstallUtils", "installApkSilently begin");

        // 5.0以下不支持静默安装
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Logger.w("APLG_ApkInstallUtils", "API < 21, can not silentInstall!");
            // Fails before any registration, so there is nothing to unregister.
            notifyInstallFailed(listener, 20000017);
            return;
        }

        // File I/O and session work run on a pool thread, so this method returns before the copy
        // or the commit happens; every outcome arrives later through the listener.
        ThreadPoolUtil.submit(new Runnable() {
            @RequiresApi(api = 21)
            @Override
            public void run() {
                Context context = AppContext.getContext();
                if (context == null) {
                    Logger.w("APLG_ApkInstallUtils", "AppContext is null");
                    // Reported before InstallReceiver.register, so this path does not call
                    // unregisterReceiver.
                    notifyInstallFailed(listener, 20000021);
                    return;
                }

                // From here on, every failure path calls unregisterReceiver so that this
                // registration does not outlive a failed attempt.
                InstallReceiver.getInstance().register(packageName, listener);

                FileInputStream fileInputStream = null;
                OutputStream out = null;
                PackageInstaller.Session session = null;
                int sessionId;

                try {
                    final File apkFile = new File(filePath);
                    long apkFileSize = apkFile.length();
                    Logger.d("APLG_ApkInstallUtils", "file size: " + apkFileSize);

                    PackageInstaller.SessionParams params =
                        new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
                    // The declared size matches the length passed to openWrite below, so the
                    // installer expects exactly the bytes copied from the file.
                    params.setSize(apkFileSize);

                    PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
                    sessionId = packageInstaller.createSession(params);
                    session = packageInstaller.openSession(sessionId);

                    // Copy stream
                    callbackSessionId = sessionId;
                    // The id and the flag are reset before the callback is registered, so events
                    // for the new session are matched against current state instead of values left
                    // by an earlier install.
                    sessionCommitted = false;
                    registerSessionCallback(packageInstaller, listener);
                    fileInputStream = new FileInputStream(apkFile);
                    // The stream is named after the package and covers offset 0 through the full
                    // file length.
                    out = session.openWrite(packageName, 0, apkFileSize);
                    // Copies in 64 KiB chunks; read returns -1 at end of file, which ends the
                    // loop.
                    byte[] buffer = new byte[65536];
                    int len;
                    while ((len = fileInputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }

                    // fsync flushes the written bytes to storage before the stream is closed and
                    // the session is committed.
                    session.fsync(out);
                    Logger.d("APLG_ApkInstallUtils", "session.fsync");

                    // close fileInputStream and out
                    CloseUtils.close(fileInputStream);
                    // Write streams are closed before commit because the platform rejects a commit
                    // while session files are still open; the finally block closes them again.
                    CloseUtils.close(out);

                    Intent intent = new Intent();
                    // Using sessionId as the request code keeps each session's PendingIntent
                    // distinct. The Intent is empty, so failures in this path are detected by the
                    // session callback, not by this broadcast.
                    PendingIntent pendingIntent =
                        PendingIntent.getBroadcast(context, sessionId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    if (pendingIntent != null) {
                        // Set before commit, not after: the callback runs on the main looper while
                        // this thread continues, so an inactive event fired by the commit could
                        // otherwise still see false and be reported as a failure.
                        sessionCommitted = true;
                        session.commit(pendingIntent.getIntentSender());
                    }
                    Logger.d("APLG_ApkInstallUtils", "session.commit");
                } catch (IOException e) {
                    Logger.e("APLG_ApkInstallUtils", "silentInstall IOException", e);
                    if (session != null) {
                        session.abandon();
                    }
                    unregisterReceiver();
                    notifyInstallFailed(listener, 20000015);
                } catch (Exception e) {
                    Logger.e("APLG_ApkInstallUtils", "silentInstall Exception", e);
                    if (session != null) {
                        session.abandon();
                    }
                    unregisterReceiver();
                    notifyInstallFailed(listener, 20000016);
                } finally {
                    CloseUtils.close(fileInputStream);
                    CloseUtils.close(out);
                    CloseUtils.close(session);
                }
            }
        });
    }

    /**
     * 功能描述：获取PackageInfo<br>
     * 注意事项：<br>
     * 使用示例：{@code ApkInstallUtils.getPackageInfo(context, packageName)}<br>
     *
     * @param context        the Context
     * @param packageName    the packageName
     * @return the PackageInfo
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        // Returns null for an empty name, a null context, a null PackageManager, a package that is
        // not installed or any exception; only a found package gives a non-null result, loaded
        // with GET_META_DATA.
        PackageInfo packageInfo = null;

        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                if (null != packageManager) {
                    packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("APLG_ApkInstallUtils", "getPackageInfo NameNotFoundException", e);
        } catch (Exception e) {
            Logger.e("APLG_ApkInstallUtils", "getPackageInfo Exception", e);
        }
        return packageInfo;
    }

    /**
     * 功能描述：通过HSF安装APK包<br>
     * 注意事项：<br>
     * 使用示例：{@code ApkInstallUtils.installApkViaHsf(filePath, packageName, installListener)}<br>
     *
     * @param filePath         apk文件位置
     * @param packageName      apk包名
     * @param listener         监听器，用于提供APK安装相关的回调
     */
    public static void installApkViaHsf(final String filePath, final String packageName,
        final InstallListener listener) {
        if (!FileUtils.isFileExists(filePath) || TextUtils.isEmpty(packageName) || listener == null) {
            Logger.e("APLG_ApkInstallUtils", "installApkViaHsf param error, filePath: " + filePath
                + " packageName: " + packageName + " installListener: " + listener);
            return;
        }

        Logger.d("APLG_ApkInstallUtils", "installApkViaHsf, filePath: " + filePath + " packageName: " + packageName);

        Logger.i("APLG_ApkInstallUtils", "installApkViaHsf begin");

        Context context = AppContext.getContext();
        // With no context this returns before registering and without calling the listener.
        if (context == null) {
            Logger.e("APLG_ApkInstallUtils", "AppContext is null");
            return;
        }

        InstallReceiver.getInstance().register(packageName, listener);

        PackageInfo hsfPackageInfo = getPackageInfo(context, "com.huawei.android.hsf");
        // If the hsf package is missing, the registration made just above is undone before code
        // 20000010 is reported.
        if (hsfPackageInfo == null) {
            // hsf is not exists, return install failed
            unregisterReceiver();
            notifyInstallFailed(listener, 20000010);
            return;
        }
        Logger.i("APLG_ApkInstallUtils", "installApkViaHsf, versionCode: " + hsfPackageInfo.versionCode);

        final File apkFile;
        Uri fileUri;
        // The installed hsf versionCode decides the URI form: at or above this threshold a content
        // URI from HsfFileProvider; below it a file URI, possibly to a copy in the external cache.
        if (hsfPackageInfo.versionCode >= 90000300) {
            fileUri = HsfFileProvider
                .getUriForFile(context, context.getPackageName() + ".apk.fileProvider", new File(filePath));
        } else {
            apkFile = copyApkIfNeeded(context, filePath);
            fileUri = Uri.fromFile(apkFile);
        }
        Logger.d("APLG_ApkInstallUtils", "fileUri: " + fileUri);
        // Grants the hsf package read access to whichever URI was chosen, so it can open the APK.
        context.getApplicationContext()
            .grantUriPermission("com.huawei.android.hsf", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The URI travels as a string. Bind failure and install failure both unregister and
        // report, while success only logs and leaves the InstallReceiver registration in place.
        HsfPackageInstaller.getInstance(context).installPackage(packageName, fileUri.toString(),
            new HsfInstallCallback() {
                @Override
                public void onServiceBindFail() {
                    Logger.e("APLG_ApkInstallUtils", "installApkViaHsf onServiceBindFail!");
                    unregisterReceiver();
                    notifyInstallFailed(listener, 20000011);
                }

                @Override
                public void onInstallSuccess() {
                    Logger.i("APLG_ApkInstallUtils", "installApkViaHsf onInstallSuccess!");
                }

                @Override
                public void onInstallFailed() {
                    Logger.e("APLG_ApkInstallUtils", "installApkViaHsf onInstallFailed!");
                    unregisterReceiver();
                    notifyInstallFailed(listener, 20000002);
                }
            });

    }

    /**
     * Delivers failures on the main thread. From a pool thread, for example the silent-install
     * worker, the call is posted to a Handler on the main looper; on the main thread it runs at
     * once. A null listener is logged and ignored.
     */
    private static void notifyInstallFailed(final InstallListener listener, final int code) {
        if (listener == null) {
            Logger.w("APLG_ApkInstallUtils", "notifyInstallResultInMain installListener is null!");
            return;
        }

        if (Looper.myLooper() != Looper.getMainLooper()) { // 发送到主线程
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInstallFailed(code);
                }
            });
        } else { // 在主线程中直接调用
            listener.onInstallFailed(code);
        }
    }

    /**
     * 功能描述：手动安装apk<br>
     * 注意事项：<br>
     * 使用示例：{@code ApkInstallUtils.installApkManually(filePath, packageName, installListener)}<br>
     *
     * @param filePath      apk文件位置
     * @param packageName   apk包名
     * @param listener      监听器，用于提供APK安装相关的回调
     */
    public static void installApkManually(final String filePath, final String packageName,
        final InstallListener listener) {
        // Same validation as the other install methods: bad input returns silently without calling
        // the listener.
        if (!FileUtils.isFileExists(filePath) || TextUtils.isEmpty(packageName) || listener == null) {
            Logger.e("APLG_ApkInstallUtils", "installApkManually param error, filePath: " + filePath
                + " packageName: " + packageName + " installListener: " + listener);
            return;
        }

        Logger.d("APLG_ApkInstallUtils", "installApkManually, filePath: " + filePath + " packageName: " + packageName);

        Logger.i("APLG_ApkInstallUtils", "installApkManually begin");

        Context context = AppContext.getContext();
        if (context == null) {
            Logger.w("APLG_ApkInstallUtils", "AppContext is null");
            return;
        }

        InstallReceiver.getInstance().register(packageName, listener);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // When com.android.packageinstaller is installed, the intent is pinned to it; otherwise
        // the system resolves any handler for the APK MIME type.
        if (PackageUtils.isPackageInstalled("com.android.packageinstaller")) {
            intent.setPackage("com.android.packageinstaller");
        }
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = ApkFileProvider.getUriForFile(context,
                context.getPackageName() + ".apk.fileProvider", new File(filePath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            final File apkFile = copyApkIfNeeded(context, filePath);
            fileUri = Uri.fromFile(apkFile);
        }

        Logger.d("APLG_ApkInstallUtils", "fileUri: " + fileUri);
        intent.addFlags(0x8000); // Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");

        // Unlike the other failure paths, this one calls the listener directly on the current
        // thread instead of going through notifyInstallFailed.
        if (!ActivityUtils.safeStartActivity(context, intent)) { // 启动失败
            Logger.w("APLG_ApkInstallUtils", "safeStartActivity failed");
            unregisterReceiver();
            listener.onInstallFailed(20000012);
        }
    }

    /**
     * 功能描述：手动反注册recver<br>
     * 注意事项：<br>
     */
    public static void unregisterReceiver() {
        // Undoes both kinds of registration at once: the InstallReceiver entry and any
        // PackageInstaller session callback. It is public so callers can clean up after an install
        // ends.
        Logger.d("APLG_ApkInstallUtils", "unregisterReceiver isRegistered: "
            + InstallReceiver.getInstance().isRegistered() + " sessionCallback: "
            + (sessionCallback == null ? "null" : "not null"));

        InstallReceiver.getInstance().unregister();

        unregisterSessionCallback();
    }

    /**
     * Copies the APK into the external cache directory, keeping its file name, and returns the
     * copy. Example: "/data/a/app.apk" gives index 7 and suffix "/app.apk", so the copy goes to
     * the cache path plus "/app.apk". Without the write permission, or if the copy fails, it
     * returns a File for the original path.
     */
    private static File copyApkIfNeeded(Context context, String filePath) {
        if (!PermissionUtil.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Logger.w("APLG_ApkInstallUtils", "copyApk need request WRITE_EXTERNAL_STORAGE permission");
            return new File(filePath);
        }

        int index = filePath.lastIndexOf("/");
        String destPath = FileUtils.getCanonicalPath(context.getExternalCacheDir()) + filePath.substring(index);
        if (FileUtils.copyFile(filePath, destPath)) {
            Logger.d("APLG_ApkInstallUtils", "copyFile success");
            return new File(destPath);
        } else {
            Logger.d("APLG_ApkInstallUtils", "copyFile failed");
            return new File(filePath);
        }
    }

    /**
     * Callbacks are delivered on the main looper, so notifyInstallFailed calls the listener
     * directly from them. Only inactive and unsuccessful events for callbackSessionId lead to a
     * report.
     */
    @TargetApi(21)
    private static void registerSessionCallback(PackageInstaller packageInstaller, final InstallListener listener) {
        // Each call unregisters any previous callback, then builds a new one bound to this listener.
        unregisterSessionCallback();
        sessionCallback = new PackageInstaller.SessionCallback() {
            @Override
            public void onCreated(int sessionId) {
                Logger.d("APLG_ApkInstallUtils", "SessionCallback onCreated sessionId:" + sessionId);
            }

            @Override
            public void onBadgingChanged(int sessionId) {
                Logger.d("APLG_ApkInstallUtils", "SessionCallback onBadgingChanged sessionId:" + sessionId);
            }

            @Override
            public void onActiveChanged(int sessionId, boolean active) {
                Logger.d("APLG_ApkInstallUtils", "SessionCallback onActiveChanged sessionId:" + sessionId + " active:" + active);
                // Example: while session 7 is being written, callbackSessionId is 7 and
                // sessionCommitted is false, so an inactive event for 7 is reported with code
                // 20000013. The same event after commit, or an event for another id, is ignored.
                if (!active && sessionId == callbackSessionId && !sessionCommitted) {
                    unregisterReceiver();
                    notifyInstallFailed(listener, 20000013);
                }
            }

            @Override
            public void onProgressChanged(int sessionId, float progress) {
                Logger.d("APLG_ApkInstallUtils", "SessionCallback onProgressChanged sessionId:" + sessionId
                    + " progress:" + progress);
            }

            @Override
            public void onFinished(int sessionId, boolean success) {
                Logger.d("APLG_ApkInstallUtils", "SessionCallback onFinished sessionId:" + sessionId + " success:" + success);
                // Only a failed finish of the current session is reported, with code 20000014; a
                // successful finish does nothing here.
                if (!success && sessionId == callbackSessionId) {
                    unregisterReceiver();
                    notifyInstallFailed(listener, 20000014);
                }
            }
        };

        packageInstaller.registerSessionCallback(sessionCallback, new Handler(Looper.getMainLooper()));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void unregisterSessionCallback() {
        if (sessionCallback != null) {
            Context context = AppContext.getContext();
            if (context == null) {
                Logger.w("APLG_ApkInstallUtils", "AppContext is null");
                return;
            }
            PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
            packageInstaller.unregisterSessionCallback(sessionCallback);
            sessionCallback = null;
        }
    }

    /**
     * 获取hsf的版本号
     * @return HSF的版本码，为0表示未安装该适配包。
     */
    public static int getHsfVersion() {
        // Returns 0 both when there is no context and when the hsf package is not installed, so 0
        // cannot tell the two cases apart; otherwise it returns the installed versionCode.
        Context context = AppContext.getContext();
        if (context == null) {
            Logger.e("APLG_ApkInstallUtils", "getHsfVersion AppContext is null");
            // error code 0, context is null
            return 0;
        }

        PackageInfo hsfPackageInfo = getPackageInfo(context, "com.huawei.android.hsf");
        if (hsfPackageInfo == null) {
            Logger.e("APLG_ApkInstallUtils", "getHsfVersion hsfPackageInfo is null");
            // error code 0, package info is null
            return 0;
        }

        return hsfPackageInfo.versionCode;
    }
}
