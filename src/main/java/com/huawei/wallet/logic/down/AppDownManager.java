package com.huawei.wallet.logic.down;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.install.PackageInstallConstants;
import com.huawei.wallet.logic.install.PackageInstallHelper;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.storage.path.PayStorageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Gets apps through the app market: opens the market's page of an app, or downloads an APK (the
 * market's own when it is missing), checks its SHA-256 and installs it. The download reports to
 * the caller's handler: MSG_DOWN_PROGRESS (arg1: percent), MSG_DOWN_SIZE (obj: "done/total KB"),
 * MSG_DOWN_SUCCESS (obj: AppBean) or MSG_DOWN_FAIL; installing reports MSG_INSTALL_SILENT,
 * MSG_INSTALL_SUCCESS or MSG_INSTALL_FAIL for a silent install, MSG_INSTALL_SYSTEM when the system
 * installer takes over and MSG_INSTALL_NORMAL_SUCCESS once the package appears.
 */
public final class AppDownManager {
    public static final String MARKET_PACKAGE = "com.huawei.appmarket";

    public static final String MARKET_DOWN_PATH = "/appdl/C27162";

    public static final String DOWN_SERVER = "ROOT_DOWN";

    public static final int MSG_INSTALL_SUCCESS = 1;

    public static final int MSG_INSTALL_NORMAL_SUCCESS = 333;

    public static final int MSG_DOWN_FAIL = 1001;

    public static final int MSG_DOWN_PROGRESS = 1002;

    public static final int MSG_INSTALL_SILENT = 1005;

    public static final int MSG_DOWN_SIZE = 1007;

    public static final int MSG_DOWN_SUCCESS = 1009;

    public static final int MSG_INSTALL_SYSTEM = 1134;

    private static final String TAG = "AppDownManager";

    private static volatile AppDownManager instance;

    private final Context context;

    private volatile boolean isCancelled;

    private volatile boolean isDownloaded;

    private BroadcastReceiver installReceiver;

    private AppDownManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AppDownManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDownManager.class) {
                if (instance == null) {
                    instance = new AppDownManager(context);
                }
            }
        }
        return instance;
    }

    public static String getMarketDownloadUrl() {
        return OverSeasManager.getInstance(BaseCommonContext.getContext()).getUrl(DOWN_SERVER) + MARKET_DOWN_PATH;
    }

    public boolean isPackageInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isMarketPackageInstalled() {
        return isPackageInstalled(MARKET_PACKAGE);
    }

    public boolean isAppMarketInstalled() {
        return isMarketPackageInstalled();
    }

    public boolean isAppMarketAvailable() {
        return isMarketPackageInstalled();
    }

    public boolean isAppInstalled() {
        return isMarketPackageInstalled();
    }

    public boolean canDownload() {
        return isMarketPackageInstalled();
    }

    public boolean canDownloadApp() {
        return isMarketPackageInstalled();
    }

    public boolean isDownloadEnabled() {
        return isMarketPackageInstalled();
    }

    public boolean canSelfUpdate() {
        return isMarketPackageInstalled();
    }

    /**
     * Opens the market's page of the package.
     */
    public void downloadApp(String packageName) {
        openMarket(Uri.parse("market://details?id=" + packageName));
    }

    public void download(String packageName) {
        downloadApp(packageName);
    }

    public void callAppDetail(String packageName) {
        downloadApp(packageName);
    }

    public void startSelfUpdate(String packageName) {
        downloadApp(packageName);
    }

    /**
     * Opens the market's page of the app with the market's app id.
     */
    public void openHwMarketDetail(String appId) {
        openMarket(Uri.parse("appmarket://details?appId=" + appId));
    }

    private void openMarket(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(MARKET_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            LogC.error(TAG, "open market failed: " + e.getClass().getSimpleName());
        }
    }

    public void startDownLoadApp(Activity activity, Handler handler, String url, String packageName, String sha256,
        String publicKey, long size, long version) {
        startDownLoadApp(activity, handler, url, packageName, sha256, publicKey);
    }

    /**
     * Downloads on a background thread; a path starting with "/" is taken on the download server.
     * When sha256 is given the file must match it. publicKey names the publisher's key; the market
     * checks it when installing.
     */
    public void startDownLoadApp(Activity activity, Handler handler, String url, String packageName, String sha256,
        String publicKey) {
        isCancelled = false;
        String fullUrl = url != null && url.startsWith("/")
            ? OverSeasManager.getInstance(context).getUrl(DOWN_SERVER) + url : url;
        new Thread(() -> {
            File file = new File(PayStorageUtil.getCacheDirPath(context), packageName + ".apk");
            if (downloadFile(fullUrl, file, handler) && (TextUtils.isEmpty(sha256)
                || sha256.equalsIgnoreCase(sha256Of(file)))) {
                isDownloaded = true;
                handler.obtainMessage(MSG_DOWN_SUCCESS, new AppBean(packageName, file.getPath())).sendToTarget();
            } else {
                LogC.error(TAG, "download failed or cancelled");
                handler.sendEmptyMessage(MSG_DOWN_FAIL);
            }
        }, TAG).start();
    }

    /**
     * Stops a download in progress; it then reports MSG_DOWN_FAIL.
     */
    public void finishDownFile() {
        isCancelled = true;
    }

    private boolean downloadFile(String url, File file, Handler handler) {
        if (TextUtils.isEmpty(url) || !url.startsWith("https://")) {
            return false;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (isCancelled) {
                        return false;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        handler.obtainMessage(MSG_DOWN_PROGRESS, percent, 0).sendToTarget();
                        handler.obtainMessage(MSG_DOWN_SIZE, String.format(Locale.ROOT, "%d/%d KB", done / 1024,
                            Math.max(total, 0) / 1024)).sendToTarget();
                    }
                }
            }
            return true;
        } catch (IOException e) {
            LogC.error(TAG, "download IOException");
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String sha256Of(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Installs silently when allowed, else through the system installer.
     */
    public void installPackage(Activity activity, Handler handler, String packageName, String filePath) {
        PackageInstallHelper helper = new PackageInstallHelper();
        if (helper.isAppHasInstallPermission(activity)) {
            handler.sendEmptyMessage(MSG_INSTALL_SILENT);
            Handler resultHandler = new Handler(Looper.getMainLooper(), msg -> {
                if (msg.what == PackageInstallConstants.STATUS_INSTALL_DONE) {
                    handler.sendEmptyMessage(MSG_INSTALL_SUCCESS);
                } else if (msg.what == PackageInstallConstants.STATUS_INSTALL_FAILED) {
                    handler.sendEmptyMessage(PackageInstallConstants.ERROR_INSTALL_CANCELLED);
                }
                return true;
            });
            if (!helper.installSilent(activity, resultHandler, filePath, packageName)) {
                handler.sendEmptyMessage(PackageInstallConstants.ERROR_INSTALL_CANCELLED);
            }
        } else if (helper.installNormal(activity, filePath)) {
            registerInstallReceiver(handler, packageName);
            handler.sendEmptyMessage(MSG_INSTALL_SYSTEM);
        } else {
            handler.sendEmptyMessage(PackageInstallConstants.ERROR_INSTALL_CANCELLED);
        }
    }

    private synchronized void registerInstallReceiver(Handler handler, String packageName) {
        unRegisterInstallReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        installReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                Uri data = intent.getData();
                if (data != null && TextUtils.equals(packageName, data.getSchemeSpecificPart())) {
                    handler.sendEmptyMessage(MSG_INSTALL_NORMAL_SUCCESS);
                    unRegisterInstallReceiver();
                }
            }
        };
        context.registerReceiver(installReceiver, filter);
    }

    public synchronized void unRegisterInstallReceiver() {
        if (installReceiver != null) {
            context.unregisterReceiver(installReceiver);
            installReceiver = null;
        }
    }

    /**
     * Whether a download by this manager has completed (and passed its checksum).
     */
    public boolean isAppDownloaded() { return isDownloaded; }
}
