/*
 * Plain holder for result-page settings: string flags and IDs, a holding time, and a map from
 * string keys to integer values. Each field has a getter and setter, and no value is checked;
 * several field names match those in SwipeServiceInfo.
 */
package com.huawei.wallet.card.service;

import java.util.Map;

public class ResultServiceInfo {
    private String hasMoreIcon;

    private String isShowIcon;

    private String minWalletVersion;

    private String ppsAdvertiseId;

    private String topComponent;

    /**
     * Kept as text rather than a boolean; this class does not interpret it.
     */
    private String showResultPage;

    //持卡时长
    private String holdingTime;

    /**
     * The getter returns the same map object passed to setAppendMap, so changes made through
     * either reference are seen by both; it is null until set.
     */
    private Map<String, Integer> appendMap;

    public Map<String, Integer> getAppendMap() {
        return appendMap;
    }

    public String getHasMoreIcon() {
        return hasMoreIcon;
    }

    public String getHoldingTime() {
        return holdingTime;
    }

    public String getIsShowIcon() {
        return isShowIcon;
    }

    public String getMinWalletVersion() {
        return minWalletVersion;
    }

    public String getPpsAdvertiseId() {
        return ppsAdvertiseId;
    }

    public String getShowResultPage() {
        return showResultPage;
    }

    public String getTopComponent() {
        return topComponent;
    }

    public void setAppendMap(Map<String, Integer> appendMap) {
        this.appendMap = appendMap;
    }

    public void setHasMoreIcon(String hasMoreIcon) {
        this.hasMoreIcon = hasMoreIcon;
    }

    public void setHoldingTime(String holdingTime) {
        this.holdingTime = holdingTime;
    }

    public void setIsShowIcon(String isShowIcon) {
        this.isShowIcon = isShowIcon;
    }

    public void setMinWalletVersion(String minWalletVersion) {
        this.minWalletVersion = minWalletVersion;
    }

    public void setPpsAdvertiseId(String ppsAdvertiseId) {
        this.ppsAdvertiseId = ppsAdvertiseId;
    }

    public void setShowResultPage(String showResultPage) {
        this.showResultPage = showResultPage;
    }

    public void setTopComponent(String topComponent) {
        this.topComponent = topComponent;
    }
}
