/*
 * Holds a server response's card face items and timestamp, added to the fields inherited from
 * ServerAccessBaseResponse.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFaceItem;

import java.util.ArrayList;
import java.util.List;

public class GetCardFaceResResponse extends ServerAccessBaseResponse {
    private long timestamp;
    /**
     * Starts empty, so the getter returns a list until setCardFaceItems stores another reference.
     */
    List<TrafficCardFaceItem> cardFaceItems = new ArrayList<>();

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<TrafficCardFaceItem> getCardFaceItems() {
        return this.cardFaceItems;
    }

    public void setCardFaceItems(List<TrafficCardFaceItem> cardFaceItems) {
        this.cardFaceItems = cardFaceItems;
    }
}
