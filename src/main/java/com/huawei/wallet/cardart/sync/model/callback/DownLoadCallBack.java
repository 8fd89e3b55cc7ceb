/*
 * Adds a status callback, keyed by a string, to the download listener.
 */
package com.huawei.wallet.cardart.sync.model.callback;

import com.huawei.nfc.carrera.logic.filedownload.DownLoadListener;

public interface DownLoadCallBack extends DownLoadListener {
    void onDownLoadStatus(String key, int status);
}
