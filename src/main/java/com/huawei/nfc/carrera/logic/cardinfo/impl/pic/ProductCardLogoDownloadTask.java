/*
 * Downloads one logo of a product, chosen by logo type, into the product card logo directory and
 * reports it through a callback. The logo type is fixed at construction and goes into both the
 * file path and the key sent to the callback. Logos of different types for the same product are
 * therefore stored and reported apart.
 */
package com.huawei.nfc.carrera.logic.cardinfo.impl.pic;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CardIconDownloadResultCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.path.NfcStorageUtil;

class ProductCardLogoDownloadTask extends CardPicDownloadTask {
    public static final String TAG = "ProductCardLogoDownloadTask";
    public CardIconDownloadResultCallback callback;
    public final int logoType;

    public ProductCardLogoDownloadTask(Context context, String itemId, String url, int logoType, CardIconDownloadResultCallback cardIconDownloadResultCallback) {
        super(context, itemId, url);
        this.callback = cardIconDownloadResultCallback;
        this.logoType = logoType;
    }

    @Override // com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicDownloadTask
    public boolean isDownloadSkipped(String id) {
        return false;
    }

    @Override // com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicDownloadTask
    public String getDirPath() {
        return NfcStorageUtil.getProductCardLogoDirPath(this.context);
    }

    @Override // com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicDownloadTask
    public String getFilePath() {
        return NfcStorageUtil.getProductCardLogoFilePath(this.context, this.itemId, this.logoType);
    }

    @Override // com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicDownloadTask
    public void onDownloadResult(String productId, int result) {
        LogC.debug(TAG, "product card logo downloaded productId: " + productId + ", logotype: " + this.logoType + ",result: " + result);
        // The key joins product id and logo type with an underscore, so product abc with type 2 is
        // reported as abc_2 with the value 4. The callback must be non-null because it is used
        // without a check.
        this.callback.onIconDownloaded(4, productId + "_" + this.logoType, result);
    }
}
