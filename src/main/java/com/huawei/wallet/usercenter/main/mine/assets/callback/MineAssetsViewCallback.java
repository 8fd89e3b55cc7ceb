/*
 * Declares two hooks that each receive a MineAssetsResponse, one for a load and one for an update.
 */
package com.huawei.wallet.usercenter.main.mine.assets.callback;

import com.huawei.wallet.usercenter.main.mine.assets.http.respone.MineAssetsResponse;

public interface MineAssetsViewCallback {
    void onAssetsLoaded(MineAssetsResponse assetsResponse);

    void onAssetsUpdated(MineAssetsResponse assetsResponse);
}
