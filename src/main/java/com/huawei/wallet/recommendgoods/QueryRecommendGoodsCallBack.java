/*
 * Callback for a recommended goods list; onQueryResult forwards unchanged to onGoodsLoaded unless
 * overridden.
 */
package com.huawei.wallet.recommendgoods;

import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;

import java.util.List;

public interface QueryRecommendGoodsCallBack {
    void onGoodsLoaded(List<GoodsMatchInfo> goodsList);

    default void onQueryResult(List<GoodsMatchInfo> goodsList) {
        onGoodsLoaded(goodsList);
    }
}
