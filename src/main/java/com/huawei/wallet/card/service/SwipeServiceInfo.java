/*
 * Plain holder for swipe-page service settings: icon flags, a minimum wallet version, an ad ID, a
 * project group, a place name and radius, an assigned ID, top and bottom components, and a
 * profile. Every field is a String with a plain getter and setter, so the flags and the radius are
 * kept as text and nothing here parses, checks or defaults them. An unset field reads as null.
 */
package com.huawei.wallet.card.service;

/**
 * 碰一碰服务信息
 **/
public class SwipeServiceInfo {
    /**
     * 是否显示地点icon
     **/
    private String isShowIcon;

    /**
     * 最小钱包版本
     **/
    private String minWalletVersion;

    /**
     * PPS广告ID
     **/
    private String ppsAdvertiseId;

    /**
     * 是否显示更多icon
     **/
    private String hasMoreIcon;

    /**
     * 服务卡片工程分组
     **/
    private String serviceCardProjectGroup;

    /**
     * 地点名称
     **/
    private String placeName;

    /**
     * 半径距离
     **/
    private String radiusDistance;

    /**
     * 指定的发卡行ID
     **/
    private String assignSpId;

    /**
     * 底部组件
     **/
    private String bottomComponent;

    /**
     * 顶部组件
     **/
    private String topComponent;

    /**
     * Like the other fields it has no default and is returned exactly as set; this class gives it
     * no meaning.
     */
    private String profile;

    public String getAssignSpId() {
        return assignSpId;
    }

    public String getBottomComponent() {
        return bottomComponent;
    }

    public String getHasMoreIcon() {
        return hasMoreIcon;
    }

    public String getIsShowIcon() {
        return isShowIcon;
    }

    /**
     * Kept as text; this class does no version comparison.
     */
    public String getMinWalletVersion() {
        return minWalletVersion;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getPpsAdvertiseId() {
        return ppsAdvertiseId;
    }

    public String getProfile() {
        return profile;
    }

    /**
     * Returned as the text it was set with; no unit is fixed and no number parsing happens here,
     * so callers must convert it.
     */
    public String getRadiusDistance() {
        return radiusDistance;
    }

    public String getServiceCardProjectGroup() {
        return serviceCardProjectGroup;
    }

    public String getTopComponent() {
        return topComponent;
    }

    public void setAssignSpId(String assignSpId) {
        this.assignSpId = assignSpId;
    }

    public void setBottomComponent(String bottomComponent) {
        this.bottomComponent = bottomComponent;
    }

    public void setHasMoreIcon(String hasMoreIcon) {
        this.hasMoreIcon = hasMoreIcon;
    }

    public void setIsShowIcon(String isShowIcon) {
        this.isShowIcon = isShowIcon;
    }

    public void setMinWalletVersion(String minWalletVersion) {
        this.minWalletVersion = minWalletVersion;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setPpsAdvertiseId(String ppsAdvertiseId) {
        this.ppsAdvertiseId = ppsAdvertiseId;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setRadiusDistance(String radiusDistance) {
        this.radiusDistance = radiusDistance;
    }

    public void setServiceCardProjectGroup(String serviceCardProjectGroup) {
        this.serviceCardProjectGroup = serviceCardProjectGroup;
    }

    public void setTopComponent(String topComponent) {
        this.topComponent = topComponent;
    }
}
