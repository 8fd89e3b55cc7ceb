/*
 * Holds one merchant entry: name, score, average spend, distance, ranking text, icon URL,
 * position, type, a list of DiscountInfo items and detail URL parameters. Score, average spend and
 * distance are strings, not numbers. Any numeric formatting, comparison or sorting of them is
 * therefore left to the code that reads them.
 */
package com.huawei.wallet.business.huaweicard.function.detail.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 商家信息
 */
@KeepNotProguard
public class MerchantInfo {
    private String name;

    private String score;

    private String avgConsumption;

    private String distance;

    private String rankDesc;

    private String iconUrl;

    private String position;

    private String type;

    private List<DiscountInfo> discountInfos;

    /**
     * Kept as one opaque string; this class does not split it or build a URL from it.
     */
    private String detailUrlParams;

    public String getAvgConsumption() {
        return avgConsumption;
    }

    public String getDetailUrlParams() {
        return detailUrlParams;
    }

    /**
     * Returns the stored list reference itself, not a copy, and gives null if it was never set, so
     * callers should check before iterating.
     */
    public List<DiscountInfo> getDiscountInfos() {
        return discountInfos;
    }

    public String getDistance() {
        return distance;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getRankDesc() {
        return rankDesc;
    }

    public String getScore() {
        return score;
    }

    public String getType() {
        return type;
    }

    public void setAvgConsumption(String avgConsumption) {
        this.avgConsumption = avgConsumption;
    }

    public void setDetailUrlParams(String detailUrlParams) {
        this.detailUrlParams = detailUrlParams;
    }

    public void setDiscountInfos(List<DiscountInfo> discountInfos) {
        this.discountInfos = discountInfos;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setRankDesc(String rankDesc) {
        this.rankDesc = rankDesc;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setType(String type) {
        this.type = type;
    }
}
