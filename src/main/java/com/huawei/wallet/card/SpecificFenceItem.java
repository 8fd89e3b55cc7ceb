package com.huawei.wallet.card;

import com.google.gson.Gson;
import com.huawei.wallet.smartswipe.card.CircleGeoFence;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fence configuration of one card kind (cardIdentify), as the server returns it and the cache keeps it.
 */
public class SpecificFenceItem {
    private int cardType;
    private String cardIdentify;
    private List<CircleGeoFence> locationInfo = new ArrayList<>();
    private int enableFence = -1;
    private int enableAutoFence;
    private int fenceQuantity;

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getCardIdentify() {
        return cardIdentify;
    }

    public void setCardIdentify(String cardIdentify) {
        this.cardIdentify = cardIdentify;
    }

    public List<CircleGeoFence> getLocationInfo() {
        return locationInfo;
    }

    /** Each element of the array is one circle fence object. */
    public void setLocationInfo(JSONArray array) {
        List<CircleGeoFence> fences = new ArrayList<>();
        Gson gson = new Gson();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                fences.add(gson.fromJson(item.toString(), CircleGeoFence.class));
            }
        }
        locationInfo = fences;
    }

    public int getEnableFence() {
        return enableFence;
    }

    public void setEnableFence(int enableFence) {
        this.enableFence = enableFence;
    }

    public void setEnableAutoFence(int enableAutoFence) {
        this.enableAutoFence = enableAutoFence;
    }

    public void setFenceQuantity(int fenceQuantity) {
        this.fenceQuantity = fenceQuantity;
    }
}
