/*
 * Callback that receives a QueryRecommendGoodsResponse.
 */
package com.huawei.wallet.recommendgoods;

import com.huawei.wallet.recommendgoods.server.QueryRecommendGoodsResponse;

public interface QueryGoodsRspCallBack {
    void onResponse(QueryRecommendGoodsResponse response);
}
