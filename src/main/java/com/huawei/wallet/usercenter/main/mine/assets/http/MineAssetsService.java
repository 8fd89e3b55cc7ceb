/*
 * Single-method contract that returns a MineAssetsResponse, so callers can be given any
 * implementation.
 */
package com.huawei.wallet.usercenter.main.mine.assets.http;

import com.huawei.wallet.usercenter.main.mine.assets.http.respone.MineAssetsResponse;

public interface MineAssetsService {
    /**
     * 获取我的资产信息，从云上拿取数据
     */
    MineAssetsResponse fetchAssets();
}
