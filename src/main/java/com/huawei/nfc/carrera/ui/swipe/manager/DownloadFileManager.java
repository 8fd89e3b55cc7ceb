/*
 * Downloads a file into a folder under the app's external files directory and records per-URL
 * completion in the check_download_video preferences. ensureDownloaded checks isDownloaded, which
 * needs both state 1 and the file on disk, and otherwise calls downloadFile. downloadFile marks
 * the URL 0, runs the download, and sets 1 only when the response status is 0. getLocalPath maps a
 * URL to <external>/<videoDirName>/<last path segment>, and removeCachedFiles and hasCacheFile
 * work on that same folder.
 */
package com.huawei.nfc.carrera.ui.swipe.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.server.uniwallet.download.HmsDownloadTask;
import com.huawei.server.uniwallet.download.async.AsyncDownloadResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.io.File;
import java.io.IOException;

public class DownloadFileManager {
    private static final String TAG = DownloadFileManager.class.getSimpleName();
    private static final String PREFS_NAME = "check_download_video";
    /**
     * The literals 0 and 1 passed to the state methods carry these two meanings.
     */
    private static final int STATE_PENDING = 0;
    private static final int STATE_COMPLETED = 1;
    private SharedPreferences preferences;
    private Context context;
    /**
     * Folder name used by getLocalPath, removeCachedFiles and hasCacheFile, and also part of the
     * download tag.
     */
    private String videoDirName = "downloadVideo";

    public DownloadFileManager() {
        // Takes the shared application context, so callers do not supply one.
        this.context = BaseCommonContext.getInstance().getContext();
        this.preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getExternalDirForContext(Context context) {
        File externalDir = context.getExternalFilesDir("");
        if (externalDir == null) {
            LogC.errorWithFlagRaw(TAG, "getExternalStorageDirectory file == null", false);
            return "";
        }
        String path = null;
        try {
            path = externalDir.getCanonicalPath();
        } catch (IOException e) {
            LogC.error(TAG, "getExternalStorageDirectory IOException");
        }
        if (TextUtils.isEmpty(path)) {
            LogC.errorWithFlagRaw(TAG, "getExternalStorageDirectory path isEmpty", false);
        }
        return path;
    }

    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public void ensureDownloaded(String url) {
        // Skips the download when the state is 1 and the file exists; otherwise it downloads and
        // ignores the returned status.
        if (!isDownloaded(url)) {
            downloadFile(url);
        }
    }

    public boolean isDownloaded(String url) {
        boolean isCompleted = true;
        File file = new File(getLocalPath(url));
        if (1 != getDownloadState(url, 0) || !file.exists()) {
            isCompleted = false;
        }
        return isCompleted;
    }

    public int downloadFile(String url) {
        // The URL is marked pending first, so a download that fails or stops midway is never
        // mistaken for a complete one.
        setDownloadState(url, 0);
        HmsDownloadTask downloadTask = new HmsDownloadTask();
        AsyncDownloadResponse response =
            downloadTask.download(this.context, TAG + "_" + this.videoDirName, url, getLocalPath(url), null, null);
        LogC.info(TAG, "downloadFile response.getState() " + response.getStatus());
        // Only status 0 counts as success; any other status leaves the state at 0 and is returned
        // to the caller.
        if (response.getStatus() == 0) {
            setDownloadState(url, 1);
            LogC.info(TAG, "downloadFile ON_COMPLETED");
        }
        return response.getStatus();
    }

    public String getExternalDirPath() {
        // Fetches the shared context again if it is missing.
        if (this.context == null) {
            this.context = BaseCommonContext.getInstance().getContext();
        }
        File externalDir = this.context.getExternalFilesDir("");
        if (externalDir == null) {
            LogC.errorWithFlagRaw(TAG, "getExternalStorageDirectory file == null", false);
            return "";
        }
        String path = null;
        try {
            path = externalDir.getCanonicalPath();
        } catch (IOException e) {
            LogC.error(TAG, "getExternalStorageDirectory IOException");
        }
        if (TextUtils.isEmpty(path)) {
            LogC.errorWithFlagRaw(TAG, "getExternalStorageDirectory path isEmpty", false);
        }
        return path;
    }

    public int getDownloadState(String url, int defaultVal) {
        if (this.preferences == null) {
            return defaultVal;
        }
        return this.preferences.getInt(url, defaultVal);
    }

    private boolean setDownloadState(String url, int downloadState) {
        if (this.preferences == null) {
            return false;
        }
        // commit writes synchronously and returns whether the write succeeded.
        return this.preferences.edit().putInt(url, downloadState).commit();
    }

    public String getLocalPath(String url) {
        String externalPath = getExternalDirPath();
        File file = new File(externalPath + File.separator + this.videoDirName);
        boolean mkdirs = false;
        if (!file.exists()) {
            // Creates the folder so the download has somewhere to write.
            mkdirs = file.mkdirs();
        }
        String filePathStr =
            externalPath + File.separator + this.videoDirName + File.separator + getFileName(url);
        LogC.infoWithFlag(TAG, "download isCrate dirs :" + mkdirs, false);
        return filePathStr;
    }

    public void removeCachedFiles(String url) {
        String externalPath = getExternalDirPath();
        File file = new File(externalPath + File.separator + this.videoDirName);
        if (file.exists()) {
            // Stops when the folder reports length 0 or is not a directory.
            if (file.length() == 0 || !file.isDirectory()) {
                return;
            }
            File[] files = file.listFiles();
            if (files == null) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].exists() && files[i].isFile()) {
                    String filenameStr = files[i].getName();
                    // Deletes every file whose whole name appears in the URL, such as clip.mp4 for
                    // a/b/clip.mp4.
                    if (url != null && url.contains(filenameStr)) {
                        boolean removed = files[i].delete();
                        LogC.info(TAG, "remove child file:" + removed);
                    }
                }
            }
            // File.delete removes a directory only when it is empty, so this succeeds only if no
            // other files remain.
            boolean removed2 = file.delete();
            LogC.info(TAG, "remove file:" + removed2);
            return;
        }
    }

    /**
     * True when the folder holds at least one entry of any name.
     */
    public boolean hasCacheFile() {
        String externalPath = getExternalDirPath();
        File file = new File(externalPath + File.separator + this.videoDirName);
        if (!file.exists()) {
            return false;
        }
        File[] files = file.listFiles();
        if (files == null || files.length < 1) {
            return false;
        }
        LogC.info(TAG, "hasCacheFile length:" + files.length);
        return true;
    }

    public void setVideoDirName(String videoDirName) {
        // Changing the name after downloads makes isDownloaded look in the new folder, so URLs
        // that already have state 1 count as not downloaded until they are fetched again.
        this.videoDirName = videoDirName;
    }
}
