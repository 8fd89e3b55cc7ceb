/*
 * Locates downloaded swipe-card videos and reports whether one is ready. A video's URL is the key
 * into the check_download_video preferences, where its download state lives. The same URL also
 * supplies its file name inside a downloadVideo folder under the app's external files directory.
 * isVideoDownloaded joins the two checks.
 */
package com.huawei.wallet.customview.servicecard.swipecardbanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.io.File;
import java.io.IOException;

public class SwipeCardVideoUtil {
    public static final String TAG = SwipeCardVideoUtil.class.getSimpleName();

    public static final String PREFS_NAME = "check_download_video";

    public static final String DOWNLOAD_VIDEO_DIR = "downloadVideo";

    /**
     * Ready only when the stored state is 1 and the file exists; with no external directory the
     * path is empty, so the exists check fails.
     */
    public static boolean isVideoDownloaded(Context context, String fileUrl) {
        String filePath = getVideoFilePath(context, fileUrl);
        File targetFile = new File(filePath);
        int state = 0;
        state = getDownloadState(context, fileUrl, state);
        if (1 == state && targetFile.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Returns "" when external storage is unavailable and null when the canonical path cannot be
     * read, so callers should test with TextUtils.isEmpty, as getVideoFilePath does.
     */
    public static String getExternalFilesPath(Context context) {
        File file = context.getExternalFilesDir("");
        if (file == null) {
            LogC.warn(TAG, "getExternalStorageDirectory file == null", false);
            return "";
        }

        String path = null;
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            LogC.e(TAG, "getExternalStorageDirectory IOException");
        }
        if (TextUtils.isEmpty(path)) {
            LogC.warn(TAG, "getExternalStorageDirectory path isEmpty", false);
        }
        return path;
    }

    /**
     * Takes the text after the last slash; a URL with no slash comes back whole, and one ending in
     * a slash gives "". Example: "a/b/c.mp4" gives "c.mp4".
     */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int len = url.lastIndexOf("/");
        return url.substring(len + 1);
    }

    public static int getDownloadState(Context context, String fileUrl, int defaultState) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (sp == null) {
            return defaultState;
        }
        return sp.getInt(fileUrl, defaultState);
    }

    /**
     * Also creates the downloadVideo folder if it is missing, so even a plain path lookup writes
     * to storage.
     */
    public static String getVideoFilePath(Context context, String fileUrl) {
        String path = getExternalFilesPath(context);
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File dirFile = new File(path + File.separator + DOWNLOAD_VIDEO_DIR);
        boolean isCrate = false;
        if (!dirFile.exists()) {
            isCrate = dirFile.mkdirs();
        }
        String fileName = getFileName(fileUrl);
        String extra = path + File.separator + DOWNLOAD_VIDEO_DIR + File.separator + fileName;
        LogC.debug(TAG, "download isCrate dirs :" + isCrate, false);
        return extra;
    }
}
