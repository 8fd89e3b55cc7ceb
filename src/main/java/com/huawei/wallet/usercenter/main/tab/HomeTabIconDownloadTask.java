/*
 * Downloads a set of icons as bitmaps with Glide and writes each one as a PNG file under the
 * wallet picture directory. In the map, each key is the picture name and each value is its URL.
 * run first creates the root and picture directories, resets the shared counter and flag, then
 * starts one asynchronous Glide load per entry. Each load's target either saves the image and
 * calls onIconCompleted, or calls reportFailure. Success reaches the callback once completedCount
 * equals the map size. A failure is reported each time a load or save fails.
 */
package com.huawei.wallet.usercenter.main.tab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CardIconDownloadResultCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class HomeTabIconDownloadTask implements WalletRunnable {
    public static final String TAG = "HomeTabIconDownloadTask";

    public static final int RESULT_SUCCESS = 0;

    public static final int RESULT_FAILURE = -1;

    /**
     * First argument of every callback made by this task.
     */
    public static final int TASK_TYPE = 5;

    /**
     * Icons saved in the current run; reset to zero at the start of run and compared with
     * iconUrls.size().
     */
    public int completedCount = 0;

    public Context context;

    /**
     * Set true at the start of run and cleared by reportFailure; run checks it before starting
     * each further load.
     */
    public boolean downloading;

    public Map<String, String> iconUrls;

    public CardIconDownloadResultCallback callback;

    public HomeTabIconDownloadTask(Context context, Map<String, String> map, CardIconDownloadResultCallback cardIconDownloadResultCallback) {
        this.context = context;
        this.iconUrls = map;
        this.callback = cardIconDownloadResultCallback;
    }

    /**
     * Returns true at once for an existing directory, otherwise the result of mkdirs. That is
     * false when creation fails, including when the path exists as a plain file.
     */
    private boolean createDirectory(String str) {
        LogC.debug(TAG, "createDirectory, dirPath: " + str);
        File file = new File(str);
        if (file.exists() && file.isDirectory()) {
            return true;
        }
        return file.mkdirs();
    }

    /**
     * The root directory is created before the picture directory, and short-circuiting means the
     * picture directory is not attempted if the root fails.
     */
    private boolean createStorageDir() {
        String str = getPicDirPath();
        if (StringUtil.isEmpty(str, true)) {
            LogC.error(TAG, "createStorageDir, but picDirPath is illegal.");
            return false;
        } else if (!createDirectory(NfcStorageUtil.getRootDirPath(context)) || !createDirectory(str)) {
            return false;
        } else {
            LogC.debug(TAG, "createDirectory success");
            return true;
        }
    }

    public final void downloadIcon(String url, String picName) {
        // An entry with an empty URL or name starts no load and is never counted. With an empty
        // map nothing loads and no callback fires.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(picName)) {
            return;
        }
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable placeholder) {
                super.onLoadFailed(placeholder);
                reportFailure();
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                // The bitmap is written to the file for this entry's key; a write error goes to
                // reportFailure instead of being counted.
                if (saveBitmapFile(resource, getPicFilePath(picName))) {
                    onIconCompleted();
                } else {
                    reportFailure();
                }
            }
        });
    }

    /**
     * For example, with three entries the third saved icon makes completedCount 3, equal to the
     * map size, and triggers the one success callback with an empty string and 0.
     */
    public final void onIconCompleted() {
        completedCount++;
        // success is reported once every icon has been saved
        if (completedCount == iconUrls.size()) {
            LogC.info(TAG, "HomeTabIconDownloadTask: download end, resultCode = 0");
            callback.onIconDownloaded(TASK_TYPE, "", RESULT_SUCCESS);
        }
    }

    /**
     * Clears downloading so run starts no further loads. It can run once per failed icon, so the
     * callback may receive several failures.
     */
    public final void reportFailure() {
        downloading = false;
        LogC.info(TAG, "HomeTabIconDownloadTask: download end, resultCode = -1");
        callback.onIconDownloaded(TASK_TYPE, "", RESULT_FAILURE);
    }

    public String getPicDirPath() {
        return NfcStorageUtil.getPicDirPath(context);
    }

    public String getPicFilePath(String picName) {
        return NfcStorageUtil.getPicFilePath(context, picName);
    }

    /**
     * Writes the bitmap as PNG, and any existing file at the path is overwritten.
     * Try-with-resources closes the stream on every path, and only an IOException makes it return
     * false.
     */
    public final boolean saveBitmapFile(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            return true;
        } catch (IOException e) {
            LogC.errorWithFlagRaw(TAG, "saveBitmapFile fail", false);
            return false;
        }
    }

    @Override
    public void run() {
        LogC.debug(TAG, "HomeTabIconDownloadTask begin ");
        // If the directories cannot be made, run returns with no callback at all.
        if (!createStorageDir()) {
            LogC.error(TAG, "createStorageDir failed.");
            return;
        }
        // Resetting here lets the same task be run again with a fresh count.
        completedCount = 0;
        downloading = true;
        for (Map.Entry<String, String> entry : iconUrls.entrySet()) {
            if (!downloading) {
                return;
            }
            downloadIcon(entry.getValue(), entry.getKey());
        }
    }
}
