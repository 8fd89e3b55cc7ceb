package com.huawei.nfc.carrera.logic.filedownload.unionpay;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.nfc.carrera.logic.filedownload.DownLoadListener;
import com.huawei.nfc.carrera.logic.filedownload.unionpay.handler.RequestUnionpayInfoHandler;
import com.huawei.nfc.carrera.logic.filedownload.unionpay.listener.DownLoadCallback;
import com.huawei.nfc.carrera.logic.filedownload.unionpay.listener.UnionpayInfoCallback;
import com.huawei.nfc.carrera.logic.filedownload.unionpay.listener.UnionpayInstallCallBack;
import com.huawei.nfc.carrera.server.download.FileDownloadApi;
import com.huawei.nfc.carrera.server.download.impl.FileDownloadImpl;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Fetches the download address of a plugin apk (unionpay or POS service), downloads it and hands
 * it to the system installer. The three callbacks receive the info, download and install results.
 */
public class UnionpayComponent {
    private static final String TAG = "UnionpayComponent";
    private static final String DIR_NAME = "unionpay";
    private static final String TEMP_SUFFIX = ".tmp";
    private static final int PROGRESS_DONE = 100;
    public static final int ERROR_INSTALL_FILE = -1;
    public static final int ERROR_INSTALL_HASH = -2;
    public static final int ERROR_INSTALL_START = -3;

    private final Context context;
    private final String packageName;
    private final String type;
    private String apkFilePath;
    private String apkPath;
    private String downloadPath;
    private UnionpayInfoCallback infoCallback;
    private UnionpayInstallCallBack installCallback;
    private DownLoadCallback downloadCallback;
    private RequestUnionpayInfoHandler infoHandler;
    private FileDownloadImpl fileDownload;
    private boolean downloadFinished;

    public UnionpayComponent() {
        this(null, null, null);
    }

    /**
     * @param context the caller's context
     * @param packageName the package of the plugin to install
     * @param type the plugin type; it names the apk info request and the local file
     */
    public UnionpayComponent(Context context, String packageName, String type) {
        this.context = context == null ? null : context.getApplicationContext();
        this.packageName = packageName;
        this.type = type;
        if (this.context != null) {
            File dir = new File(this.context.getFilesDir(), DIR_NAME);
            String name = (type == null ? "plugin" : type) + ".apk";
            this.apkFilePath = new File(dir, name).getPath();
            this.apkPath = this.apkFilePath;
            this.downloadPath = this.apkFilePath;
        }
    }

    public void setCallbacks(UnionpayInfoCallback infoCallback, UnionpayInstallCallBack installCallback,
            DownLoadCallback downloadCallback) {
        this.infoCallback = infoCallback;
        this.installCallback = installCallback;
        this.downloadCallback = downloadCallback;
    }

    /**
     * Asks for the apk's download address and hash; the answer comes to the info callback.
     */
    public void requestApkInfo() {
        if (infoHandler != null) {
            infoHandler.clearCallback();
        }
        infoHandler = new RequestUnionpayInfoHandler(infoCallback, type);
        infoHandler.requestUnionpayInfo();
    }

    /**
     * Downloads url to path. The total length, progress and the finished file path go to the
     * download callback; a download that cannot start reports its FileDownloadApi code to onError.
     */
    public void download(String url, String path) {
        if (context == null || path == null) {
            notifyDownloadError(FileDownloadApi.ERROR_ILLEGAL_PATH);
            return;
        }
        downloadFinished = false;
        fileDownload = new FileDownloadImpl(context);
        int result = fileDownload.download(url, new File(path), new DownLoadListener() {
            @Override
            public void onProgress(long totalLength) {
                if (downloadCallback != null) {
                    downloadCallback.onTotalLength(totalLength);
                }
            }

            @Override
            public void onComplete(int progress, long downloadedLength, String filePath) {
                if (downloadCallback == null || downloadFinished) {
                    return;
                }
                downloadCallback.onProgress(progress, downloadedLength);
                if (progress >= PROGRESS_DONE) {
                    downloadFinished = true;
                    downloadCallback.onSuccess(filePath == null ? path : filePath);
                }
            }
        });
        if (result != FileDownloadApi.RESULT_SUCCESS) {
            LogC.w(TAG, "download not started, result: " + result, false);
            notifyDownloadError(result);
        }
    }

    public void cancelDownload() {
        if (fileDownload != null) {
            fileDownload.cancelDownload();
            fileDownload = null;
        }
    }

    /**
     * Checks the downloaded apk against the SHA-256 hash from the apk info (when one is given) and
     * starts the system installer. A missing file, a hash mismatch or no installer go to
     * onInstallFailed; the installer's own outcome is not reported back.
     */
    public void installApk(String apkHash) {
        File apk = apkFilePath == null ? null : new File(apkFilePath);
        if (apk == null || !apk.isFile()) {
            notifyInstallFailed(ERROR_INSTALL_FILE, "apk file not found");
            return;
        }
        if (apkHash != null && !apkHash.isEmpty() && !apkHash.equalsIgnoreCase(sha256(apk))) {
            notifyInstallFailed(ERROR_INSTALL_HASH, "apk hash mismatch");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        intent.setData(Uri.fromFile(apk));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
            LogC.i(TAG, "installer started for " + packageName, false);
        } catch (ActivityNotFoundException | SecurityException e) {
            notifyInstallFailed(ERROR_INSTALL_START, e.getClass().getSimpleName());
        }
    }

    public boolean deleteDownloadedApk() {
        return deleteFile(apkFilePath);
    }

    /** Removes the partial files a broken download leaves next to the apk. */
    public void clearDownloadCache() {
        deleteFile(downloadPath == null ? null : downloadPath + TEMP_SUFFIX);
        File dir = apkFilePath == null ? null : new File(apkFilePath).getParentFile();
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(TEMP_SUFFIX)) {
                    deleteFile(file.getPath());
                }
            }
        }
    }

    /** Drops the callbacks and stops a running download; call it when the caller goes away. */
    public void release() {
        cancelDownload();
        if (infoHandler != null) {
            infoHandler.clearCallback();
            infoHandler.removeCallbacksAndMessages(null);
            infoHandler = null;
        }
        infoCallback = null;
        installCallback = null;
        downloadCallback = null;
    }

    public String getApkFilePath() {
        return apkFilePath;
    }

    public String getApkPath() {
        return apkPath;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    private void notifyDownloadError(int code) {
        if (downloadCallback != null) {
            downloadCallback.onError(code);
        }
    }

    private void notifyInstallFailed(int code, String message) {
        LogC.w(TAG, "install failed: " + code + ", " + message, false);
        if (installCallback != null) {
            installCallback.onInstallFailed(code, message);
        }
    }

    private static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    private static String sha256(File file) {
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
}
