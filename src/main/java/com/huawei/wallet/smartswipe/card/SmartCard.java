/*
 * Base data for cards sent over NFC as TLV messages: an AID, circular geofences and a fence flag,
 * with subclasses supplying getTlvMsgs from INfcSerializable. Fields are Gson-mapped, and
 * enableFence, lacking @SerializedName, maps by its field name.
 */
package com.huawei.wallet.smartswipe.card;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.smartswipe.nfc.INfcSerializable;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装可能的智能卡逻辑
 */
public abstract class SmartCard implements INfcSerializable {
    /**
     * 关闭场景
     */
    public static final int USAGE_NONE = 0;

    /**
     * 打开场景
     */
    public static final int USAGE_ENABLED = 1;

    /**
     * 卡片AID
     */
    @SerializedName("aid")
    protected String aid;

    /**
     * 地理围栏
     */
    @SerializedName("circleGeoFences")
    protected List<CircleGeoFence> geoFences;

    /**
     * 使用场景
     *
     * @see #USAGE_NONE
     * @see #USAGE_ENABLED
     */
    public int enableFence;

    /**
     * 初始化为空数组，防止序列化对象为null
     */
    public SmartCard() {
        // -1 lies outside USAGE_NONE and USAGE_ENABLED and marks the flag as unset;
        // SmartWhiteCard.isFenceEnabled then falls back to its AID list.
        enableFence = -1;
        geoFences = new ArrayList<>();
    }

    public String getAid() {
        return aid;
    }

    public List<CircleGeoFence> getGeoFences() {
        return geoFences;
    }

    public int getEnableFence() {
        return enableFence;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setGeoFences(List<CircleGeoFence> geoFences) {
        this.geoFences = geoFences;
    }

    public void setEnableFence(int enableFence) {
        this.enableFence = enableFence;
    }
}
