/*
 * Downloads one card face image for a card face id into local picture storage and reports one
 * success or failure code to an optional callback. run takes three steps in order: it makes sure
 * the root and picture directories exist, resets a .tmp placeholder file, then downloads to a
 * timestamped temporary file and renames it to the final path. Any failing step ends the chain and
 * the callback gets 1; only a completed download and rename gives 0. URLs ending in gif, in any
 * letter case, are stored under the GIF path and all others under the picture path.
 */
package com.huawei.wallet.cardart.sync.model.runnable;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.download.impl.FileDownloadImpl;
import com.huawei.wallet.cardart.sync.model.callback.DownLoadCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DownLoadTask implements WalletRunnable {
    public static final String LOG_TAG = DownLoadTask.class.getSimpleName();

    public Context context;

    public String downloadUrl;

    public String resultKey;

    public DownLoadCallBack callBack;

    public final String cardFaceId;

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILURE = 1;

    public static final String TEMP_SUFFIX = ".tmp";
    public static final String GIF_EXTENSION = "gif";

    public DownLoadTask(Context context, String resultKey, String cardFaceId, String downloadUrl, DownLoadCallBack callBack) {
        this.context = context;
        this.resultKey = resultKey;
        this.downloadUrl = downloadUrl;
        this.callBack = callBack;
        this.cardFaceId = cardFaceId;
    }

    /**
     * Returns true when the path is already a directory or mkdirs creates it. If a plain file
     * occupies the path, mkdirs fails and the result is false.
     */
    private boolean createDirectory(String dirPath) {
        LogC.debug(LOG_TAG, "createDirectory");
        File dir = new File(dirPath);
        if (!dir.exists() || !dir.isDirectory()) {
            if (!dir.mkdirs()) {
                return false;
            }
        }
        return true;
    }

    private boolean createStorageDir() {
        String picDir = NfcStorageUtil.getPicDirPath(this.context);
        if (StringUtil.isEmpty(picDir, true)) {
            LogC.error(LOG_TAG, "createStorageDir, but picDirPath is illegal.");
            return false;
        }
        String dirPath = NfcStorageUtil.getRootDirPath(this.context);
        // The root directory is created before the picture directory, and && stops at the first
        // failure, so the picture directory is not attempted once the root fails.
        if (createDirectory(dirPath) && createDirectory(picDir)) {
            LogC.debug(LOG_TAG, "createDirectory success");
            return true;
        }
        return false;
    }

    private boolean downloadPicFile() {
        String urlLast = "";
        // Takes the last three characters as the extension. A URL shorter than three characters
        // leaves it empty and counts as non-GIF, while one ending in "face.GIF" yields "GIF",
        // which matches after lowercasing.
        if (!TextUtils.isEmpty(this.downloadUrl) && this.downloadUrl.length() > 2) {
            urlLast = this.downloadUrl.substring(this.downloadUrl.length() - 3, this.downloadUrl.length());
        }

        boolean isGif = false;
        if (!TextUtils.isEmpty(urlLast) && GIF_EXTENSION.equals(urlLast.toLowerCase(Locale.ROOT))) {
            isGif = true;
        }
        // Download into a timestamped temp file first, then rename to the final path.
        String dstFile = isGif ? NfcStorageUtil.getGifFilePath(this.context, this.cardFaceId)
                + "_" + System.currentTimeMillis() + TEMP_SUFFIX : NfcStorageUtil.getPicFilePath(this.context, this.cardFaceId)
                + "_" + System.currentTimeMillis() + TEMP_SUFFIX;
        File dstFd = new File(dstFile);
        // Each attempt writes to its own millisecond-stamped name, such as <picPath>_<millis>.tmp,
        // separate from the placeholder that createStorageFile makes.
        int result = new FileDownloadImpl(this.context, true).download(this.downloadUrl, dstFd, callBack);

        LogC.info(LOG_TAG, "downloadPicFile result: " + result);
        if (result == 0) {
            String finalFile;
            if (isGif) {
                finalFile = NfcStorageUtil.getGifFilePath(this.context, this.cardFaceId);
            } else {
                finalFile = NfcStorageUtil.getPicFilePath(this.context, this.cardFaceId);
            }
            // The temporary file becomes the final file only when the result is 0 and the rename
            // succeeds. A failed rename returns false without an error report.
            if (dstFd.renameTo(new File(finalFile))) {
                return true;
            }
        } else if ((result != -1 && result != -5 && result != -3)) {
            Map<String, String> map = new HashMap<>();
            String tips = "downloadPicFile  failed. resultCode : " + result;
            map.put("fail_reason", tips);
            LogC.reportError(LOG_TAG, 907125833, map, tips, false, false);
        }
        return false;
    }

    public final boolean createStorageFile() {
        String urlLast = "";
        if (!TextUtils.isEmpty(this.downloadUrl) && this.downloadUrl.length() > 2) {
            urlLast = this.downloadUrl.substring(this.downloadUrl.length() - 3, this.downloadUrl.length());
        }
        String dstFile = (TextUtils.isEmpty(urlLast) || !GIF_EXTENSION.equals(urlLast.toLowerCase(Locale.ROOT)))
                ? NfcStorageUtil.getPicFilePath(this.context, this.cardFaceId) + TEMP_SUFFIX
                : NfcStorageUtil.getGifFilePath(this.context, this.cardFaceId) + TEMP_SUFFIX;
        File file = new File(dstFile);
        // An existing placeholder is deleted first so that createNewFile can return true. If the
        // delete fails, this step fails.
        if (file.exists() && !file.getAbsoluteFile().delete()) {
            LogC.warn(LOG_TAG, "createStorageFile, delete old file failed.", true);
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            LogC.error(LOG_TAG, "createStorageFile, create new file io exception.");
        }
        return false;
    }

    public void notifyResult(String key, int result) {
        if (this.callBack != null) {
            this.callBack.onDownLoadStatus(key, result);
        }
    }

    @Override
    public void run() {
        // Each branch notifies exactly once. The literals 1 and 0 have the same values as
        // RESULT_FAILURE and RESULT_SUCCESS.
        if (!createStorageDir()) {
            LogC.info(LOG_TAG, "createStorageDir failed.");
            notifyResult(this.resultKey, 1);
        } else if (!createStorageFile()) {
            LogC.info(LOG_TAG, "createStorageFile failed.");
            notifyResult(this.resultKey, 1);
        } else if (downloadPicFile()) {
            notifyResult(this.resultKey, 0);
            LogC.info(LOG_TAG, "downloadPicFile success, cardFaceId:" + this.cardFaceId);
        } else {
            notifyResult(this.resultKey, 1);
            LogC.info(LOG_TAG, "downloadPicFile failed, cardFaceId:" + this.cardFaceId);
        }
    }
}
