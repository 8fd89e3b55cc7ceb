/*
 * Downloads a contact icon for one user id into the contact icon directory and reports the result
 * through a callback. The base class's hooks are filled in with NfcStorageUtil paths built from
 * the context and id, and a skip is never reported. The result is logged at debug level and
 * forwarded with the value 1, the same value the card logo task uses.
 */
package com.huawei.nfc.carrera.logic.cardinfo.impl.pic;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CardIconDownloadResultCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.path.NfcStorageUtil;

public class ContactIconDownloadTask extends CardPicDownloadTask {
    public static final String TAG = "ContactIconDownloadTask";
    public CardIconDownloadResultCallback callback;

    public ContactIconDownloadTask(Context context, String itemId, String url, CardIconDownloadResultCallback cardIconDownloadResultCallback) {
        super(context, itemId, url);
        this.callback = cardIconDownloadResultCallback;
    }

    @Override // com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicDownloadTask
    public boolean isDownloadSkipped(String id) {
        return false;
    }

    @Override // com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicDownloadTask
    public String getDirPath() {
        return NfcStorageUtil.getContactIconDirPath(this.context);
    }

    @Override // com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicDownloadTask
    public String getFilePath() {
        return NfcStorageUtil.getContactIconFilePath(this.context, this.itemId);
    }

    @Override // com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicDownloadTask
    public void onDownloadResult(String userId, int result) {
        LogC.debug(TAG, " contact icon downloaded userId: " + userId + ",result: " + result);
        // There is no null check here, so the callback given to the constructor must not be null.
        this.callback.onIconDownloaded(1, userId, result);
    }
}
