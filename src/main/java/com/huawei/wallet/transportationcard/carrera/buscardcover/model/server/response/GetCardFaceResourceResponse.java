/*
 * Reply to the card-face resource command, holding card-face items in three lists (general,
 * invalid and applicable), one single card-face record and a list of group product IDs.
 * TrafficCardFaceService gets instances of it from doRestClientRequest and logs them through
 * toString.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.server.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCardFaceItem;

import java.util.ArrayList;

@KeepNotProguard
public class GetCardFaceResourceResponse extends CardServerBaseResponse {
    /**
     * 卡面资源列表
     */
    private ArrayList<TrafficCardFaceItem> data;
    /**
     * 无效的卡面资源列表
     */
    private ArrayList<TrafficCardFaceItem> invalidData;
    /**
     * 可使用的卡面资源列表
     */
    private ArrayList<TrafficCardFaceItem> applyData;
    /**
     * 组产品ID列表
     */
    private ArrayList<String> groupProductIdList;

    /**
     * 卡面数据
     */
    private TrafficCardFaceItem cardFaceInfo;

    /**
     * Each list getter returns the stored list itself, which is null until set.
     */
    public ArrayList<TrafficCardFaceItem> getData() {
        return data;
    }

    public void setData(ArrayList<TrafficCardFaceItem> data) {
        this.data = data;
    }

    public ArrayList<TrafficCardFaceItem> getInvalidData() {
        return invalidData;
    }

    public void setInvalidData(ArrayList<TrafficCardFaceItem> invalidData) {
        this.invalidData = invalidData;
    }

    public ArrayList<TrafficCardFaceItem> getApplyData() {
        return applyData;
    }

    public void setApplyData(ArrayList<TrafficCardFaceItem> applyData) {
        this.applyData = applyData;
    }

    public TrafficCardFaceItem getCardFaceInfo() {
        return cardFaceInfo;
    }

    public void setCardFaceInfo(TrafficCardFaceItem cardFaceInfo) {
        this.cardFaceInfo = cardFaceInfo;
    }


    @Override
    public String toString() {
        // Only the four card-face fields are printed; groupProductIdList and the inherited result
        // fields are not part of this string.
        return "GetCardFaceResourceResponse{" +
                "data=" + data +
                ", invalidData=" + invalidData +
                ", applyData=" + applyData +
                ", cardFaceInfo=" + cardFaceInfo +
                '}';
    }
}
