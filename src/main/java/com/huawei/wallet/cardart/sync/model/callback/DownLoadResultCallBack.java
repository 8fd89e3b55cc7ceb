/*
 * Receives a card face download's result code with its item, and integer progress updates.
 */
package com.huawei.wallet.cardart.sync.model.callback;

import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;

public interface DownLoadResultCallBack {
    void onCardFaceResult(int resultCode, TrafficCardFaceItem trafficCardFaceItem);

    void updateProgress(int progress);
}
