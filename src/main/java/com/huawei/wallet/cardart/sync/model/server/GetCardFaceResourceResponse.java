/*
 * Holds the parsed reply of the get-card-face call: three item lists and one chosen item, each
 * null until GateWayGetCardFaceTask sets it.
 */
package com.huawei.wallet.cardart.sync.model.server;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;

@KeepNotProguard
public class GetCardFaceResourceResponse extends CardServerBaseResponse {
    /**
     * Filled from applyCardFaceData, and null when that key is missing.
     */
    private ArrayList<TrafficCardFaceItem> applyData;
    /**
     * The task sets this only when its chosen list is non-empty, so null means no item was found.
     */
    private TrafficCardFaceItem cardFaceInfo;
    /**
     * Filled from downLoadCardFaceData, not from a key named data.
     */
    private ArrayList<TrafficCardFaceItem> data;
    private ArrayList<String> groupProductIdList;
    /**
     * Filled from inValidCardFaceData.
     */
    private ArrayList<TrafficCardFaceItem> invalidData;

    public ArrayList<TrafficCardFaceItem> getInvalidData() {
        return this.invalidData;
    }

    public ArrayList<TrafficCardFaceItem> getApplyData() {
        return this.applyData;
    }

    public ArrayList<TrafficCardFaceItem> getData() {
        return this.data;
    }

    public TrafficCardFaceItem getCardFaceInfo() {
        return this.cardFaceInfo;
    }

    public void setData(ArrayList<TrafficCardFaceItem> data) {
        this.data = data;
    }

    public void setInvalidData(ArrayList<TrafficCardFaceItem> invalidData) {
        this.invalidData = invalidData;
    }

    public void setApplyData(ArrayList<TrafficCardFaceItem> applyData) {
        this.applyData = applyData;
    }

    public void setCardFaceInfo(TrafficCardFaceItem trafficCardFaceItem) {
        this.cardFaceInfo = trafficCardFaceItem;
    }

    @Override
    public String toString() {
        return "GetCardFaceResourceResponse{data=" + this.data + ", invalidData=" + this.invalidData + ", applyData=" + this.applyData + ", cardFaceInfo=" + this.cardFaceInfo + '}';
    }
}
