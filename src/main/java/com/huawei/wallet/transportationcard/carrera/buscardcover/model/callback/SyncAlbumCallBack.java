/*
 * Callback receiving card face items; TrafficCardFaceModel's syncMarketRes and queryAlbumDetailRes
 * pass it to their queued tasks.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback;

import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCardFaceItem;

import java.util.List;

public interface SyncAlbumCallBack {
    void syncAlbumItemsCallback(List<TrafficCardFaceItem> list);
}
