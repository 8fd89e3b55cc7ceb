/*
 * Receives a download's final int result together with its cover item, and separate int progress
 * updates while the download runs.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback;

import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;

public interface DownLoadResultCallBack {
    void downloadResultCallBack(int i, TrafficCoverItem trafficCoverItem);

    void updateProgress(int i);
}
