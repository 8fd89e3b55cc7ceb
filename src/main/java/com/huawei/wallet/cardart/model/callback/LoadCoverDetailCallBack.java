/*
 * Callback receiving the detail of one traffic cover item after it loads.
 */
package com.huawei.wallet.cardart.model.callback;

import com.huawei.wallet.cardart.bean.TrafficCoverItem;

public interface LoadCoverDetailCallBack {
    void onCoverDetailLoaded(TrafficCoverItem trafficCoverItem);
}
