/*
 * Holds the display data of one recommended item: titles, prices, image, label, distance text,
 * button text and several ids. Each value is a plain string with its own getter and setter. When
 * Gson maps this class, each field uses its own name as the JSON key under Gson's default naming,
 * except tips, which is bound to "Tips". Prices and distance stay as text, and nothing here parses
 * or formats them.
 */
package com.huawei.wallet.recommendgoods.server;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ShowInfo {
    String buttonName;
    /**
     * Both prices are strings, so a caller that compares or computes with them must parse them
     * first.
     */
    String currentPrice;
    String distanceIcon;
    String heroImageUrl;
    String label;
    String mainTitle;
    String marketingInfo;
    String modelId;
    String originalPrice;
    String spId;
    String stationId;
    /**
     * The distance is text as received; no unit or number format is enforced here.
     */
    String storeNearbyDistance;
    String subTitle;
    /**
     * Gson reads and writes this field only under the key "Tips", so a lowercase "tips" key in the
     * JSON is not bound to it.
     */
    @SerializedName("Tips")
    String tips;
    String type;

    public String getButtonName() {
        return this.buttonName;
    }

    public String getCurrentPrice() {
        return this.currentPrice;
    }

    public String getDistanceIcon() {
        return this.distanceIcon;
    }

    public String getHeroImageUrl() {
        return this.heroImageUrl;
    }

    public String getLabel() {
        return this.label;
    }

    public String getMainTitle() {
        return this.mainTitle;
    }

    public String getMarketingInfo() {
        return this.marketingInfo;
    }

    public String getModelId() {
        return this.modelId;
    }

    public String getOriginalPrice() {
        return this.originalPrice;
    }

    public String getSpId() {
        return this.spId;
    }

    public String getStationId() {
        return this.stationId;
    }

    public String getStoreNearbyDistance() {
        return this.storeNearbyDistance;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getTips() {
        return this.tips;
    }

    public String getType() {
        return this.type;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setDistanceIcon(String distanceIcon) {
        this.distanceIcon = distanceIcon;
    }

    public void setHeroImageUrl(String heroImageUrl) {
        this.heroImageUrl = heroImageUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setMarketingInfo(String marketingInfo) {
        this.marketingInfo = marketingInfo;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setStoreNearbyDistance(String storeNearbyDistance) {
        this.storeNearbyDistance = storeNearbyDistance;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setType(String type) {
        this.type = type;
    }
}
