/*
 * Callback receiving the solid albums together with their list of material strings.
 */
package com.huawei.wallet.cardart.model.callback;

import com.huawei.wallet.cardart.bean.AlbumItem;

import java.util.List;

public interface LoadSolidAlbumCallBack {
    void onSolidAlbumLoaded(List<AlbumItem> albums, List<String> materials);
}
