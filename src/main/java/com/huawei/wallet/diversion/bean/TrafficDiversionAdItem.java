package com.huawei.wallet.diversion.bean;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

/**
 * Data holder for a diversion ad card. Fields are public and also exposed through accessors. No
 * value is validated, and any string may be null.
 */
public class TrafficDiversionAdItem extends BaseServiceCardBean {

    public String adTitle;
    public String adDesc;
    public String adImageUrl;
    public String adType;
    public String adTag;

    public String packageName;
    public String deepLink;
    public String jumpUrl;
    public String buttonText;
    public String iconUrl;
    /**
     * targetUrl, jumpUrl and deepLink are independent fields. None is derived from another.
     */
    public String targetUrl;

    /**
     * State flags start false and change only through their setters or direct field writes.
     * Nothing here resets them.
     */
    public boolean clicked = false;
    public boolean visible = false;
    public boolean exposed = false;

    /**
     * isExposed
     *
     * @return boolean.
     */
    public boolean isExposed() {
        return exposed;
    }

    /**
     * setExposed
     *
     * @param exposed boolean
     */
    public void setExposed(boolean exposed) {
        this.exposed = exposed;
    }

    /**
     * isVisible
     *
     * @return boolean.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * setVisible
     *
     * @param visible boolean
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    /**
     * Declared after its accessors. It defaults to null until set.
     */
    public String trackingId;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getAdTag() {
        return adTag;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    /**
     * Gets ad title.
     *
     * @return the ad title
     */
    public String getAdTitle() {
        return adTitle;
    }

    /**
     * Gets service id.
     */
    public String getServiceId() {
        return serviceId;
    }

    /**
     * Service Id.
     */
    public String serviceId;

    /**
     * Sets ad title.
     *
     * @param adTitle the ad title
     */
    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    /**
     * Gets ad type.
     *
     * @return the ad type
     */
    public String getAdType() {
        return adType;
    }

    /**
     * Sets service id.
     *
     * @param serviceId the service id.
     */
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Sets ad type.
     *
     * @param adType the ad type
     */
    public void setAdType(String adType) {
        this.adType = adType;
    }

    /**
     * Gets action text.
     *
     * @return the action text
     */
    public String getActionText() {
        return actionText;
    }

    /**
     * Sets action text.
     *
     * @param actionText the action text
     */
    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    /**
     * Separate from buttonText. Setting one leaves the other unchanged.
     */
    public String actionText;

    /**
     * Is clicked boolean.
     *
     * @return the boolean
     */
    public boolean isClicked() {
        return clicked;
    }

    /**
     * Sets clicked.
     *
     * @param clicked the clicked
     */
    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    /**
     * Gets ad desc.
     *
     * @return the ad desc
     */
    public String getAdDesc() {
        return adDesc;
    }

    /**
     * Sets ad desc.
     *
     * @param adDesc the ad desc
     */
    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    /**
     * Gets ad image url.
     *
     * @return the ad image url
     */
    public String getAdImageUrl() {
        return adImageUrl;
    }

    /**
     * Sets ad image url.
     *
     * @param adImageUrl the ad image url
     */
    public void setAdImageUrl(String adImageUrl) {
        this.adImageUrl = adImageUrl;
    }

    // The card's JSON fields, each kept in the field that the tab and bubble code reads.
    public void setPlacementLocation(String value) { setJumpUrl(value); }
    public void setDialogIcon(String value) { setAdType(value); }
    public void setPresencePriority(String value) { setAdTag(value); }
    public void setDiversionAdType(String value) { setAdDesc(value); }
    public void setNavigationIcon(String value) { setPackageName(value); }
    public void setNavigationIconType(String value) { setIconUrl(value); }
    public void setNavigationBubble(String value) { setTargetUrl(value); }
    public void setNavigationEffect(String value) { setTrackingId(value); }
    public void setAutomicClearInterval(String value) { setButtonText(value); }
    public void setNavigationPeriod(String value) { setDeepLink(value); }
    public void setDialogJumpLink(String value) { setActionText(value); }
    public void setNavigationResident(String value) { setAdTitle(value); }
    public void setDynamicInterval(String value) { setAdImageUrl(value); }
}
