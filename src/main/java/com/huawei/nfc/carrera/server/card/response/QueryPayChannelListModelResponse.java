package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.server.card.model.PayTypeInfo;
import com.huawei.nfc.carrera.server.card.model.PromotionInfo;
import java.util.ArrayList;

public class QueryPayChannelListModelResponse extends CardServerBaseResponse {
    private String payType;
    private ArrayList<PromotionInfo> promotionInfoList;
    private ArrayList<PayTypeInfo> payTypeList;

    public String getPayType() {
        return this.payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public ArrayList<PromotionInfo> getPromotionInfoList() {
        return this.promotionInfoList;
    }

    public void setPromotionInfoList(ArrayList<PromotionInfo> promotionInfoList) {
        this.promotionInfoList = promotionInfoList;
    }

    public void setPayTypeInfoList(ArrayList<PayTypeInfo> payTypeInfoList) {
        this.payTypeList = payTypeInfoList;
    }

    public ArrayList<PayTypeInfo> getPayTypeList() {
        return this.payTypeList;
    }

    public String getDefaultPayType() {
        return this.payType;
    }

    public ArrayList<PromotionInfo> getPromotionList() {
        return this.promotionInfoList;
    }
}
