/*
 * Listener for a cover download: it receives progress updates, and a result code together with the
 * item.
 */
package com.huawei.wallet.cardart.model.callback;

import com.huawei.wallet.cardart.bean.TrafficCoverItem;

public interface DownLoadResultCallBack {
    void downloadResultCallBack(int resultCode, TrafficCoverItem trafficCoverItem);

    void updateProgress(int progress);
}
