/*
 * Downloads a set of images from a map of preference keys to URLs, saves each downloaded file's
 * canonical path in UserCenterPreferences under its key, and reports one overall result through
 * DownloadResultCallback. run() first makes sure the picture cache directory exists, then resets
 * the counter, sets running and starts one HwGlideUtil download per entry. Each success stores the
 * path and goes through onImageLoaded, which reports success once the count reaches totalCount.
 * Each failure goes through reportDownloadFailed, which clears running so the loop starts no later
 * entries once it sees the flag, and reports failure.
 */
package com.huawei.wallet.usercenter.main.home.featurecolumn;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Url图像下载器
 */
public class HomeHeadImageDownloadTask implements WalletRunnable {
    public static final String TAG = "HomeHeadImageDownloadTa";

    public static final int RESULT_FAILED = -1;

    public static final int RESULT_SUCCESS = 0;

    /**
     * Maps each preference key to the image URL to fetch. run() visits the entries in the map's
     * iteration order, and each key later receives the saved file's canonical path.
     */
    public Map<String, String> urlMap;

    public Context context;

    /**
     * The number of successful downloads that triggers the success callback. The caller supplies
     * it; it is not taken from urlMap.size().
     */
    public int totalCount;

    public int loadedCount = 0;

    /**
     * run() sets this to true before the loop, and reportDownloadFailed() clears it. The loop
     * checks it before each entry, so once it is cleared, no further downloads are started.
     */
    public boolean running;

    public DownloadResultCallback resultCallback;

    public HomeHeadImageDownloadTask(Context context, Map<String, String> urlMap,
        int totalCount, DownloadResultCallback callback) {
        this.context = context;
        this.urlMap = urlMap;
        this.totalCount = totalCount;
        this.resultCallback = callback;
    }

    private boolean createDirectory(String dirPath) {
        LogC.debug(TAG, "createDirectory, dirPath: " + dirPath);
        File dir = new File(dirPath);
        // True when the path is already a directory or when mkdirs() creates it, including any
        // missing parents. If a regular file sits at the path, both checks fail and the result is
        // false.
        return dir.exists() && dir.isDirectory() || dir.mkdirs();
    }

    private boolean createStorageDir() {
        // Returns false, so run() starts no downloads, when HomeStorageUtil gives an empty path or
        // the directory cannot be made.
        String picDirPath = HomeStorageUtil.getPicDirPath(context);

        if (StringUtil.isEmpty(picDirPath, true)) {
            LogC.info(TAG, "createStorageDir, but picDirPath is illegal.");
            return false;
        }

        if (!createDirectory(picDirPath)) {
            return false;
        }
        LogC.debug(TAG, "createDirectory success");
        return true;
    }

    /**
     * Reports failure on every call. With several failing downloads, the callback can receive
     * RESULT_FAILED more than once.
     */
    public final void reportDownloadFailed() {
        running = false;
        Log.i(TAG, "download end, resultCode = " + RESULT_FAILED);
        resultCallback.onDownloadResult(RESULT_FAILED);
    }

    /**
     * Counts one success and reports RESULT_SUCCESS only when the count exactly equals totalCount.
     * For example, with totalCount 3 the third success reports, and a fourth success does not
     * report again.
     */
    public final void onImageLoaded() {
        loadedCount +=1;
        Log.i(TAG, "dealImageLoadSuccess currentCount = " + loadedCount);
        if (loadedCount == totalCount) {
            Log.i(TAG, "download end, resultCode = " + RESULT_SUCCESS);
            resultCallback.onDownloadResult(RESULT_SUCCESS);
        }
    }

    public final void downloadImage(final String key, final String imageUrl) {
        // An entry with an empty key or URL is skipped without changing loadedCount, so it never
        // counts toward totalCount.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(imageUrl)) {
            Log.i(TAG, "imageUrl is empty" + loadedCount);
            return;
        }

        HwGlideUtil.downloadImageFile(context, imageUrl, new HwGlideUtil.DownloadCallBack() {
            @Override
            public void onDownloadSuccess(File file) {
                // A success callback with a null or missing file is treated as a failure.
                if (file == null|| !file.exists()) {
                    reportDownloadFailed();
                } else {
                    try {
                        // If getCanonicalPath() throws, the error is only logged. The image still
                        // counts as loaded, and the key gets no stored path.
                        UserCenterPreferences.getInstance(context).putString(key, file.getCanonicalPath());
                    } catch (IOException exception) {
                        LogC.error(TAG, "onDownloadFile IOException");
                    }
                    onImageLoaded();
                }
            }

            @Override
            public void onDownloadFailed() {
                reportDownloadFailed();
            }
        });
    }

    @Override
    public void run() {
        LogC.debug(TAG, "HomeHeadImageDownloadTask begin ");
        if (!createStorageDir()) {
            LogC.error(TAG, "createStorageDir failed.");
            return;
        }

        // Resets the counter and sets running before any download starts, so a repeated run()
        // counts from zero.
        loadedCount = 0;
        running = true;
        for (Map.Entry<String, String> entry : urlMap.entrySet()) {
            if (!running) {
                break;
            }
            downloadImage(entry.getKey(), entry.getValue());
        }
    }

    public interface DownloadResultCallback {
        void onDownloadResult(int downloadResult);
    }
}
