/*
 * Downloads video files from URLs on a background thread into a "player" folder under the app's
 * external files directory, and records a per-URL done flag in a private SharedPreferences file.
 * download queues one task that fetches each URL in turn. downloadVideo sets the flag to 0 before
 * writing and to 1 only after the whole body is copied, so checkDownload reports ready only when
 * the flag is 1 and the file exists. clearVideo deletes unlisted files and, for an empty list,
 * also the folder and every flag.
 */
package com.huawei.wallet.usercenter.main.home.checkin.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class DownloadTipsVideoManager {
    private static final String TAG = ("TIPS_PLAYER_" + DownloadTipsVideoManager.class.getSimpleName());
    private final int bufferSize = 65535;
    private final int connectTimeout = 10000;
    private Context context;
    private final String folderName = "player";
    private SharedPreferences preferences;
    private final int readTimeout = 20000;
    private final String spFileName = "check_in_player_video";

    public DownloadTipsVideoManager(Context context) {
        this.context = context;
        // Keys are full URL strings and values are 0 (unfinished) or 1 (complete).
        this.preferences = this.context.getSharedPreferences(this.spFileName, Context.MODE_PRIVATE);
    }

    public void download(final List<String> paths) {
        // Nothing is scheduled for an empty list or when no external storage path is available,
        // since the files would have nowhere to go.
        if (!paths.isEmpty() && !TextUtils.isEmpty(getExternalStorageDirectory())) {
            // If the shared executor is shut down the request is dropped without writing any
            // state.
            if (!ThreadPoolManager.getInstance().getThreadPoolExecutor().isShutdown()) {
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // URLs are fetched one after another in a single task; errors are caught
                        // inside downloadVideo, so one failing URL does not stop the rest.
                        for (String path : paths) {
                            LogC.d(DownloadTipsVideoManager.TAG, "download path = " + path, false);
                            DownloadTipsVideoManager.this.downloadVideo(path);
                        }
                    }
                });
            }
        }
    }

    private void downloadVideo(String downloadUrl) {
        // state 0 marks the download as unfinished until the file is fully written
        saveDownloadState(downloadUrl, 0);
        URL url = null;
        HttpURLConnection conn = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            url = new URL(downloadUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(this.connectTimeout);
            conn.setReadTimeout(this.readTimeout);
            int code = conn.getResponseCode();
            LogC.i(TAG, "download code = " + code, false);
            // Any response other than 200 writes no file and leaves the flag at 0.
            if (200 == code) {
                LogC.d(TAG, "conn success path = " + downloadUrl, false);
                bis = new BufferedInputStream(conn.getInputStream());
                byte[] buf = new byte[this.bufferSize];
                // FileOutputStream truncates an existing file of the same name, so a repeated
                // download overwrites it; two URLs ending in the same name share one file.
                bos = new BufferedOutputStream(new FileOutputStream(new File(getLocalFilePath(downloadUrl))));
                while (true) {
                    int len = bis.read(buf);
                    // read returns -1 at end of stream, which ends the copy.
                    if (len <= 0) {
                        break;
                    }
                    bos.write(buf, 0, len);
                }
                // Reached only when every chunk was written without an IOException.
                saveDownloadState(downloadUrl, 1);
                LogC.d(TAG, "download success path = " + downloadUrl, false);
            }
        } catch (MalformedURLException e) {
            LogC.e(TAG, "download MalformedURLException", false);
        } catch (IOException e2) {
            LogC.e(TAG, "download IOException", false);
        } finally {
            closeStreams(conn, bis, bos);
        }
    }

    public boolean checkDownload(String path) {
        File file = new File(getLocalFilePath(path));
        // A URL never saved reads as the default 0; a flag of 1 whose file was removed by
        // clearVideo also gives false.
        if (1 == getInt(path, 0) && file.exists()) {
            LogC.d(TAG, "checkDownload true path = " + path, false);
            return true;
        }
        LogC.d(TAG, "checkDownload false path = " + path, false);
        return false;
    }

    /**
     * Each resource is closed in its own try, so a failure closing the input still lets the output
     * close and the connection disconnect.
     */
    private void closeStreams(HttpURLConnection conn, BufferedInputStream bis, BufferedOutputStream bos) {
        if (bis != null) {
            try {
                bis.close();
            } catch (IOException e) {
                LogC.e(TAG, "bis IOException", false);
            }
        }
        if (bos != null) {
            try {
                bos.close();
            } catch (IOException e2) {
                LogC.e(TAG, "bos IOException", false);
            }
        }
        if (conn != null) {
            conn.disconnect();
            LogC.i(TAG, "conn disconnect", false);
        }
    }

    public String getLocalFilePath(String url) {
        String sdCardPath = getExternalStorageDirectory();
        File folderPath = new File(sdCardPath + File.separator + "player");
        // Creating the folder here means callers such as checkDownload also create it as a side
        // effect.
        if (!folderPath.exists()) {
            folderPath.mkdirs();
        }
        String saveFileName = sdCardPath + File.separator + "player" + File.separator + getFileName(url);
        LogC.d(TAG, "download getLocalFilePath saveFileName = " + saveFileName, false);
        return saveFileName;
    }

    public String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Takes the text after the last slash, e.g. "a/b/tip.mp4" gives "tip.mp4"; a URL ending in
        // a slash gives an empty name.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public String getExternalStorageDirectory() {
        File file = this.context.getExternalFilesDir("");
        if (file == null) {
            LogC.e(TAG, "getExternalStorageDirectory file == null", false);
            return "";
        }
        String path = file.getAbsolutePath();
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        LogC.e(TAG, "getExternalStorageDirectory path isEmpty", false);
        return path;
    }

    private boolean saveDownloadState(String key, int value) {
        if (this.preferences == null) {
            return false;
        }
        // commit writes synchronously and returns false on failure; callers ignore the result.
        return this.preferences.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int def) {
        if (this.preferences == null) {
            return def;
        }
        return this.preferences.getInt(key, def);
    }

    public void clearVideo(List<String> urls) {
        String sdCardPath = getExternalStorageDirectory();
        if (!TextUtils.isEmpty(sdCardPath) && urls != null) {
            File folderPath = new File(sdCardPath + File.separator + "player");
            if (folderPath.exists()) {
                File[] files = folderPath.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // Names are compared with file names, so the list must hold bare names
                        // like those from getFileName, not full URLs.
                        if (file.isFile() && !urls.contains(file.getName())) {
                            LogC.d(TAG, "clearVideo file = " + file.getAbsolutePath(), false);
                            file.delete();
                        }
                    }
                    // With an empty list every file was just removed, so the now empty directory
                    // can be deleted.
                    if (urls.isEmpty()) {
                        LogC.d(TAG, "clearVideo file = " + folderPath.getAbsolutePath(), false);
                        folderPath.delete();
                    }
                }
            }
            // Flags are wiped only for an empty list; for a non-empty list the flags of deleted
            // files stay, but checkDownload still returns false because the file is gone.
            if (this.preferences != null && urls.isEmpty()) {
                LogC.i(TAG, "clearVideo sp clear", false);
                this.preferences.edit().clear().commit();
            }
        }
    }
}
