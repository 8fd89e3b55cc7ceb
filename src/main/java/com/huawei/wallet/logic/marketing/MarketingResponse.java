/*
 * Result of a marketing request: the base class carries the return code, and this class adds a
 * description and the parsed promotions. promotionList stays null when the reply has no
 * mktPromotionInfoList array, so readers must handle null as well as an empty list.
 */
package com.huawei.wallet.logic.marketing;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

import java.util.List;

/**
 * 营销活动 服务返回对象
 */
public class MarketingResponse extends CardServerBaseResponse {

    public String returnDesc;

    public List<MktPromotionInfo> promotionList;

    public List<MktPromotionInfo> getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(List<MktPromotionInfo> promotionInfoList) {
        this.promotionList = promotionInfoList;
    }

    @Override
    public String getReturnDesc() {
        return returnDesc;
    }

    @Override
    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }
}
