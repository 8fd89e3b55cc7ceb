package com.huawei.nfc.carrera.logic.cardinfo.impl.pic;

import android.content.Context;

import com.huawei.nfc.carrera.server.download.impl.FileDownloadImpl;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.File;

/**
 * Downloads one file to getFilePath() through a temporary file and reports 0 (success) or 1
 * (failure) to onDownloadResult, unless the subclass skips the download.
 */
public abstract class CardPicDownloadTask implements Runnable {
    public static final String TAG = "CardPicDownloadTask";
    public final Context context;
    public final String itemId;
    public final String url;

    public CardPicDownloadTask(Context context, String itemId, String url) {
        this.context = context;
        this.itemId = itemId;
        this.url = url;
    }

    public abstract boolean isDownloadSkipped(String id);

    public abstract String getDirPath();

    public abstract String getFilePath();

    public abstract void onDownloadResult(String id, int result);

    @Override
    public void run() {
        if (isDownloadSkipped(this.itemId)) {
            return;
        }
        File dir = new File(getDirPath());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            LogC.e(TAG, "create dir failed", false);
            onDownloadResult(this.itemId, 1);
            return;
        }
        File tmp = new File(getFilePath() + "_" + System.currentTimeMillis() + ".tmp");
        int code = new FileDownloadImpl(this.context).downloadWithoutListener(this.url, tmp);
        boolean ok = code == 0 && tmp.renameTo(new File(getFilePath()));
        if (!ok && tmp.exists() && !tmp.delete()) {
            LogC.e(TAG, "delete tmp file failed", false);
        }
        onDownloadResult(this.itemId, ok ? 0 : 1);
    }
}
