/*
 * Downloads a station info file for one item id into the station info directory and forwards the
 * result to an optional callback. Paths come from NfcStorageUtil with the context and item id, and
 * a skip is never reported. Unlike the RF configuration task, the saved file is not checked before
 * the result is reported.
 */
package com.huawei.nfc.carrera.logic.cardinfo.impl.pic;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CardIconDownloadResultCallback;
import com.huawei.wallet.storage.path.NfcStorageUtil;

public class CardStationInfoFileDownloadTask extends CardPicDownloadTask {
    public CardIconDownloadResultCallback callback;

    public CardStationInfoFileDownloadTask(Context context, String itemId, String url, CardIconDownloadResultCallback cardIconDownloadResultCallback) {
        super(context, itemId, url);
        this.callback = cardIconDownloadResultCallback;
    }

    @Override // com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicDownloadTask
    public boolean isDownloadSkipped(String id) {
        return false;
    }

    @Override // com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicDownloadTask
    public String getDirPath() {
        return NfcStorageUtil.getStationInfoDirPath(this.context);
    }

    @Override // com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicDownloadTask
    public String getFilePath() {
        return NfcStorageUtil.getStationInfoFilePath(this.context, this.itemId);
    }

    @Override // com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicDownloadTask
    public void onDownloadResult(String id, int result) {
        // A null callback is allowed and the result is then dropped; otherwise it is sent with the
        // value 3.
        if (this.callback != null) {
            this.callback.onIconDownloaded(3, id, result);
        }
    }
}
