/*
 * Callback receiving the album items once they have been loaded.
 */
package com.huawei.wallet.cardart.model.callback;

import com.huawei.wallet.cardart.bean.AlbumItem;

import java.util.List;

public interface LoadAlbumCallBack {
    void onAlbumsLoaded(List<AlbumItem> list);
}
