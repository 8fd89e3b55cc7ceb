/*
 * Callback receiving album items; TrafficCardFaceModel.loadMarketRes passes it to the local album
 * task it queues.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback;

import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.AlbumItem;

import java.util.List;

public interface LoadAlbumCallBack {
    void loadAlbumItemsCallback(List<AlbumItem> list);
}
