/*
 * Holds the placement groups decoded from a successful query; getMatchInfoList returns the same
 * list as getGoodsMatchInfo, and both return null after an error response.
 */
package com.huawei.wallet.recommendgoods.server;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

import java.util.List;

public class QueryRecommendGoodsResponse extends CardServerBaseResponse {
    public List<GoodsMatchInfo> goodsMatchInfo;

    public void setGoodsMatchInfo(List<GoodsMatchInfo> goodsMatchInfo) {
        this.goodsMatchInfo = goodsMatchInfo;
    }

    public List<GoodsMatchInfo> getGoodsMatchInfo() {
        return this.goodsMatchInfo;
    }

    public List<GoodsMatchInfo> getMatchInfoList() {
        return goodsMatchInfo;
    }
}
