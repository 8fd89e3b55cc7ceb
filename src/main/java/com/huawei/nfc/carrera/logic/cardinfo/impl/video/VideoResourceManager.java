package com.huawei.nfc.carrera.logic.cardinfo.impl.video;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.commonview.video.VideoResourceUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads card-page videos ahead of use into the local video folder, where
 * VideoResourceUtil.isVideoFileExists looks for them.
 */
public final class VideoResourceManager {
    private static final String TAG = "VideoResourceManager";
    private static final int TIMEOUT_MS = 20000;
    private static final int BUFFER_SIZE = 8192;

    /** Told whether the video is stored locally once the preload ends. */
    public interface PreloadCallback {
        void onPreloadResult(boolean isSuccess, String filePath);
    }

    private VideoResourceManager() {
    }

    /**
     * Downloads the video on the thread pool unless it is already stored. The file is written
     * under a temporary name and renamed when complete, so a broken download never counts as
     * present. The callback may be null.
     */
    public static void preloadVideo(Context context, final String videoUrl, final PreloadCallback callback) {
        final String fileName = VideoResourceUtil.getFileName(videoUrl);
        if (context == null || TextUtils.isEmpty(fileName)) {
            LogC.error(TAG, "preloadVideo, no context or no file name in the url", false);
            notifyResult(callback, false, null);
            return;
        }
        final String filePath = VideoResourceUtil.getFilePath(context, fileName);
        if (TextUtils.isEmpty(filePath)) {
            notifyResult(callback, false, null);
            return;
        }
        if (new File(filePath).exists()) {
            notifyResult(callback, true, filePath);
            return;
        }
        ThreadPoolManager.getInstance().execute(() -> notifyResult(callback, download(videoUrl, filePath), filePath));
    }

    private static boolean download(String videoUrl, String filePath) {
        File target = new File(filePath);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            LogC.error(TAG, "download, cannot create the video folder", false);
            return false;
        }
        File temp = new File(filePath + ".tmp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(videoUrl).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogC.error(TAG, "download, response code " + conn.getResponseCode(), false);
                return false;
            }
            try (InputStream in = new BufferedInputStream(conn.getInputStream());
                 OutputStream out = new BufferedOutputStream(new FileOutputStream(temp))) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return temp.renameTo(target);
        } catch (IOException | ClassCastException e) {
            LogC.error(TAG, "download failed: " + e.getClass().getSimpleName(), false);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (temp.exists() && !temp.delete()) {
                LogC.error(TAG, "download, temporary file not removed", false);
            }
        }
    }

    private static void notifyResult(PreloadCallback callback, boolean isSuccess, String filePath) {
        if (callback != null) {
            callback.onPreloadResult(isSuccess, filePath);
        }
    }
}
