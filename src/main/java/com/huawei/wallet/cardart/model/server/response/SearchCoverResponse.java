/*
 * Receives a card-face search reply: GateWaySearchTask.parseResponseData fills cardList from the
 * cardFaceInfoList array and searchList from searchItemList. Each list is set only when returnCode
 * is 0 and its array is present, so either may be null. A JSONException while parsing card faces
 * leaves both lists unset.
 */
package com.huawei.wallet.cardart.model.server.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.cardart.bean.SearchItem;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class SearchCoverResponse extends CardServerBaseResponse {
    List<TrafficCardFaceItem> cardList;
    List<SearchItem> searchList;

    public List<TrafficCardFaceItem> getCardList() {
        return this.cardList;
    }

    public List<SearchItem> getSearchList() {
        return this.searchList;
    }

    public void setCardList(List<TrafficCardFaceItem> cardList) {
        this.cardList = cardList;
    }

    public void setSearchList(List<SearchItem> searchList) {
        this.searchList = searchList;
    }

    @Override
    public String toString() {
        return "SearchCoverResponse{searchList=" + this.searchList + ", cardList=" + this.cardList + ", returnCode=" + this.returnCode + ", resultDesc='" + getResultDesc() + '\'' + '}';
    }
}
