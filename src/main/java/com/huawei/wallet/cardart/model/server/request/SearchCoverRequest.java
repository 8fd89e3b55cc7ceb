/*
 * Carries the search parameters that GateWaySearchTask.buildRequestBody turns into a card-face
 * search body: search text, type, category, query flag, service and a list of product ids. Setters
 * store values unchecked. Optional strings left null or empty are dropped from the body.
 */
package com.huawei.wallet.cardart.model.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class SearchCoverRequest extends CardServerBaseRequest {
    private String cardFaceCategory;
    /**
     * buildRequestBody does not read this field; the body's cardTypeList key is filled from
     * groupProductIdList instead.
     */
    private String cardTypeList;
    /**
     * Joined with "|" by GateWaySearchTask.joinWithSeparator and sent under the key
     * "cardTypeList", so ["A","B"] becomes "A|B". A null or empty list adds no key.
     */
    private List<String> groupProductIdList;
    private String mainService;
    private String queryFlag;
    /**
     * Sent under the key "keyWords".
     */
    private String text;
    private String type;

    public String getCardFaceCategory() {
        return this.cardFaceCategory;
    }

    public String getCardTypeList() {
        return this.cardTypeList;
    }

    public List<String> getGroupProductIdList() {
        return this.groupProductIdList;
    }

    public String getMainService() {
        return this.mainService;
    }

    public String getQueryFlag() {
        return this.queryFlag;
    }

    public String getText() {
        return this.text;
    }

    public String getType() {
        return this.type;
    }

    public void setCardFaceCategory(String cardFaceCategory) {
        this.cardFaceCategory = cardFaceCategory;
    }

    public void setCardTypeList(String cardTypeList) {
        this.cardTypeList = cardTypeList;
    }

    public void setGroupProductIdList(List<String> groupProductIdList) {
        this.groupProductIdList = groupProductIdList;
    }

    public void setMainService(String mainService) {
        this.mainService = mainService;
    }

    public void setQueryFlag(String queryFlag) {
        this.queryFlag = queryFlag;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SearchCoverRequest{queryFlag=" + this.queryFlag + ", groupProductIdList=" + this.groupProductIdList + ", cardFaceCategory=" + this.cardFaceCategory + ", cardTypeList=" + this.cardTypeList + ", type='" + this.type + '\'' + '}';
    }
}
