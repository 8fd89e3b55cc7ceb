/*
 * Callback receiving the card face items produced by an album sync.
 */
package com.huawei.wallet.cardart.model.callback;

import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;

import java.util.List;

public interface SyncAlbumCallBack {
    void onAlbumsSynced(List<TrafficCardFaceItem> list);
}
