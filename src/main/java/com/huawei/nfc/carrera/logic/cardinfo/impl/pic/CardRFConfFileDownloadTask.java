/*
 * Downloads an RF configuration file for one issuer into the RF conf directory and checks the
 * saved file before reporting. When the file is missing, empty or holds an HTML page, the task
 * deletes it from disk, passes the issuer to the card info database and reports result 3 whatever
 * result it was given. Otherwise the given result is passed on unchanged.
 */
package com.huawei.nfc.carrera.logic.cardinfo.impl.pic;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CardIconDownloadResultCallback;
import com.huawei.nfc.carrera.logic.dbmanager.RFConfInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.utils.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CardRFConfFileDownloadTask extends CardPicDownloadTask {
    public static final String TAG = "CardRFConfFileDownloadTask";
    public static final String HTML_HEADER = "<html><head>";
    public static final String UTF_8 = "UTF-8";
    public CardIconDownloadResultCallback callback;

    public CardRFConfFileDownloadTask(Context context, String itemId, String url, CardIconDownloadResultCallback cardIconDownloadResultCallback) {
        super(context, itemId, url);
        this.callback = cardIconDownloadResultCallback;
    }

    @Override // com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicDownloadTask
    public boolean isDownloadSkipped(String id) {
        return false;
    }

    @Override // com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicDownloadTask
    public String getDirPath() {
        return NfcStorageUtil.getRFConfDirPath(this.context);
    }

    @Override // com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicDownloadTask
    public String getFilePath() {
        return NfcStorageUtil.getRFConfFilePath(this.context, this.itemId);
    }

    @Override // com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicDownloadTask
    public void onDownloadResult(String issuerId, int result) {
        // Validation runs on every result, so a download reported as successful can still be
        // turned into 3 here.
        if (!isFileValid()) {
            LogC.info(TAG, "RF file is not unavailable and delete. issueId is " + issuerId);
            // The database update gets a list with a single item that carries only the issuer id.
            final ArrayList<RFConfInfoItem> items = new ArrayList<>();
            RFConfInfoItem item = new RFConfInfoItem();
            item.setIssuerId(issuerId);
            items.add(item);
            WalletCardInfoDBManager.getInstance(this.context).updateRFConfInfoList(items);
            File file = new File(getFilePath());
            if (file.exists()) {
                boolean delete = file.delete();
                LogC.info(TAG, "delete file success: " + delete);
            }
            result = 3;
        }
        // Unlike the card logo and contact icon tasks, a null callback is allowed here and simply
        // receives nothing.
        if (this.callback != null) {
            this.callback.onIconDownloaded(3, issuerId, result);
        }
    }

    // A valid file is readable, non-empty and not an HTML error page.
    public final boolean isFileValid() {
        InputStream inputStream = null;
        String filePath = getFilePath();
        // A missing file is rejected before any stream is opened.
        if (!new File(filePath).exists()) {
            return false;
        }
        try {
            try {
                inputStream = new FileInputStream(filePath);
                // Only the first 20480 bytes are read and checked, so in a 30000-byte file an HTML
                // header that starts after byte 20480 goes unnoticed.
                byte[] buffer = new byte[20480];
                // A read of -1 means the file has zero bytes.
                if (inputStream.read(buffer) == -1) {
                    return false;
                }
                String content = new String(buffer, UTF_8);
                if (TextUtils.isEmpty(content) || content.contains(HTML_HEADER)) {
                    return false;
                }
                return true;
            } catch (IOException e) {
                LogC.info(TAG, "CardRFConfFileDownloadTask getFileContent fail");
                return false;
            }
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }
}
