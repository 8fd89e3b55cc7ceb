/*
 * Callback that hands back a single cover item through loadCoverDetailCallBack.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback;

import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;

public interface LoadCoverDetailCallBack {
    void loadCoverDetailCallBack(TrafficCoverItem trafficCoverItem);
}
