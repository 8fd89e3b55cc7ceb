/*
 * Extends DownLoadListener with one more method that reports an icon download as a string and an
 * int.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback;

import com.huawei.nfc.carrera.logic.filedownload.DownLoadListener;

public interface DownLoadCallBack extends DownLoadListener {
    void downloadIconResult(String str, int i);
}
