/*
 * Reply to the cover search command, holding a list of search items and a list of traffic
 * card-face items.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.server.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.cardart.bean.SearchItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCardFaceItem;

import java.util.List;

@KeepNotProguard
public class SearchCoverResponse extends CardServerBaseResponse {
    /**
     * Both lists are package-private, so classes in this package can read them directly as well as
     * through the getters.
     */
    List<SearchItem> searchList;


    List<TrafficCardFaceItem> cardList;


    public List<SearchItem> getSearchList() {
        return searchList;
    }

    public void setSearchList(List<SearchItem> searchList) {
        this.searchList = searchList;
    }

    public List<TrafficCardFaceItem> getCardList() {
        return cardList;
    }

    public void setCardList(List<TrafficCardFaceItem> cardList) {
        this.cardList = cardList;
    }


    @Override
    public String toString() {
        // Prints the inherited returnCode field and getResultDesc() after the two lists, so the
        // log shows the server result with the data.
        return "SearchCoverResponse{" +
                "searchList=" + searchList +
                ", cardList=" + cardList +
                ", returnCode=" + returnCode +
                ", resultDesc='" + getResultDesc() + '\'' +
                '}';
    }
}
