/*
 * Downloads a card logo image for one item id into the card logo directory given by
 * NfcStorageUtil, then reports the outcome through a CardIconDownloadResultCallback. It fills in
 * the base class's hooks: the directory and file path come from the context and item id, a skip is
 * never reported, and the result is forwarded with the value 1.
 */
package com.huawei.nfc.carrera.logic.cardinfo.impl.pic;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CardIconDownloadResultCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.path.NfcStorageUtil;

class CardLogoDownloadTask extends CardPicDownloadTask {
    public static final String TAG = "CardLogoDownloadTask";
    public CardIconDownloadResultCallback callback;

    public CardLogoDownloadTask(Context context, String itemId, String url, CardIconDownloadResultCallback cardIconDownloadResultCallback) {
        super(context, itemId, url);
        this.callback = cardIconDownloadResultCallback;
    }

    @Override // com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicDownloadTask
    public boolean isDownloadSkipped(String id) {
        return false;
    }

    @Override // com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicDownloadTask
    public String getDirPath() {
        return NfcStorageUtil.getCardLogoDirPath(this.context);
    }

    @Override // com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicDownloadTask
    public String getFilePath() {
        return NfcStorageUtil.getCardLogoFilePath(this.context, this.itemId);
    }

    @Override // com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicDownloadTask
    public void onDownloadResult(String issuerId, int result) {
        LogC.debug(TAG, " card logo downloaded issuerId: " + issuerId + ",result: " + result);
        // The callback is used without a null check, so whoever builds this task must supply a
        // non-null one.
        this.callback.onIconDownloaded(1, issuerId, result);
    }
}
