/*
 * Success or failure callback for a photo-taking step, carrying no data.
 */
package com.huawei.wallet.nfc.bankcard.pos.listener;

public interface TakePhotoListener {
    void onFail();

    void onSuccess();
}
