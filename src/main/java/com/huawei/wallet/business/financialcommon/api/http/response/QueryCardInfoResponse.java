/*
 * Holds the reply to the bank card info query: a list of CardDicInfo entries read from the JSON
 * key data, the issuer id and an integer spiMode.
 */
package com.huawei.wallet.business.financialcommon.api.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.business.financialcommon.api.http.bean.CardDicInfo;

import java.util.List;

public class QueryCardInfoResponse extends BaseResponse {
    private String issuerMode;
    /**
     * The JSON key is data, not the field name.
     */
    @SerializedName("data")
    private List<CardDicInfo> cardDicInfoList;

    @SerializedName("issuerId")
    private String issuerId;

    /**
     * Primitive, so it reads 0 when never set.
     */
    @SerializedName("spiMode")
    private int spiMode;

    public List<CardDicInfo> getCardDicInfoList() {
        return this.cardDicInfoList;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public int getSpiMode() {
        return this.spiMode;
    }

    public void setCardDicInfoList(List<CardDicInfo> cardDicInfoList) {
        this.cardDicInfoList = cardDicInfoList;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setSpiMode(int spiMode) {
        this.spiMode = spiMode;
    }

    public String getIssuerMode() {
        return issuerMode;
    }
}
