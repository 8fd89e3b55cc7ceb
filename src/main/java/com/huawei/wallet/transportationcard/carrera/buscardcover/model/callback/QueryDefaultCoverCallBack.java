/*
 * Callback that receives the built list of default traffic card covers once loading finishes.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback;

import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;

import java.util.List;

public interface QueryDefaultCoverCallBack {
    void onDefaultCoversLoaded(List<TrafficCoverItem> trafficCoverItems);
}
