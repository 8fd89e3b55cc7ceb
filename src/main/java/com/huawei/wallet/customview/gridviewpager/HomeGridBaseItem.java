/*
 * Carries the data for one home grid entry on top of BaseGoodsBean: display text and icons (light,
 * dark and last-frame), a corner mark and its mode, start and end times as plain strings,
 * animation and click settings, red dot and badge flags, and an ad object with its click callback.
 * Nearly every member is a plain getter or setter. The one linked pair is setBadgeItem, which also
 * overwrites serviceEntryID from the badge. showAnimal and enabled start true, and every other
 * flag starts false.
 */
package com.huawei.wallet.customview.gridviewpager;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.wallet.customview.click.GridPpsClickCallback;
import com.huawei.wallet.customview.servicecard.BadgeItem;
import com.huawei.wallet.customview.servicecard.BaseGoodsBean;

public class HomeGridBaseItem extends BaseGoodsBean {

    private boolean clickFlag;

    private String appendClientVersion;

    private String fromTag;

    /**
     * Protected so that HomeGridItem can copy it directly into the bean it builds on click.
     */
    protected int fileUploader;

    private int iconID;

    /**
     * Protected for the same reason: HomeGridItem copies it directly into the click bean.
     */
    protected String serviceCardId;

    /**
     * Written both by setServiceEntryID and by setBadgeItem, so whichever of the two is called
     * last decides the value.
     */
    private String serviceEntryID;

    /**
     * Only stored and returned here; this class never calls the ad or the callback.
     */
    private INativeAd nativeAd;

    private GridPpsClickCallback ppsClickCallback;

    private String gridPpsAdId;

    /**
     * Starts true, so an item keeps this flag on unless setShowAnimal(false) is called.
     */
    private boolean showAnimal = true;

    private boolean isJumpToThird;

    private int clickRules;

    private int animationNumber;

    private String iconUrl;

    /**
     * Starts true, unlike the other boolean flags, which start false.
     */
    private boolean enabled = true;

    private String title;

    /**
     * Kept as raw strings; neither this class nor HomeGridItem parses or compares them.
     */
    private String startTime;

    private String endTime;

    private String cornerMark;

    private String cornerMarkerMode;

    private String animationRules;

    private boolean isShowRedDot;

    /**
     * Stored beside iconUrl; nothing in this class chooses between the light and dark URL.
     */
    private String iconUrlDark;

    private String lastFrameIconUrl;

    private String itemFlag;

    private boolean showBadge;

    private boolean badgeBusinessSupport;

    // 徽标数据
    private BadgeItem badgeItem;

    private String tips;

    public boolean isClickFlag() {
        return this.clickFlag;
    }

    public String getAppendClientVersion() {
        return this.appendClientVersion;
    }

    public String getFromTag() {
        return this.fromTag;
    }

    public int getFileUploader() {
        return this.fileUploader;
    }

    public int getIconID() {
        return this.iconID;
    }

    public String getServiceCardId() {
        return this.serviceCardId;
    }

    /**
     * May hold the id taken from the last non-null badge rather than one set directly.
     */
    public String getServiceEntryID() {
        return this.serviceEntryID;
    }

    public INativeAd getNativeAd() {
        return this.nativeAd;
    }

    public GridPpsClickCallback getPpsClickCallback() {
        return this.ppsClickCallback;
    }

    public String getGridPpsAdId() {
        return this.gridPpsAdId;
    }

    public boolean isShowAnimal() {
        return this.showAnimal;
    }

    public boolean isJumpToThird() {
        return this.isJumpToThird;
    }

    public int getClickRules() {
        return this.clickRules;
    }

    public int getAnimationNumber() {
        return this.animationNumber;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getTitle() {
        return this.title;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getCornerMark() {
        return this.cornerMark;
    }

    public String getCornerMarkerMode() {
        return this.cornerMarkerMode;
    }

    public String getAnimationRules() {
        return this.animationRules;
    }

    public boolean isShowRedDot() {
        return this.isShowRedDot;
    }

    public String getIconUrlDark() {
        return this.iconUrlDark;
    }

    public String getLastFrameIconUrl() {
        return this.lastFrameIconUrl;
    }

    public String getItemFlag() {
        return this.itemFlag;
    }

    public boolean isShowBadge() {
        return this.showBadge;
    }

    public boolean isBadgeBusinessSupport() {
        return this.badgeBusinessSupport;
    }

    public BadgeItem getBadgeItem() {
        return this.badgeItem;
    }

    public String getTips() {
        return this.tips;
    }

    public void setClickFlag(boolean clickFlag) {
        this.clickFlag = clickFlag;
    }

    public void setAppendClientVersion(String appendClientVersion) {
        this.appendClientVersion = appendClientVersion;
    }

    public void setFromTag(String fromTag) {
        this.fromTag = fromTag;
    }

    public void setFileUploader(int fileUploader) {
        this.fileUploader = fileUploader;
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    public void setServiceCardId(String serviceCardId) {
        this.serviceCardId = serviceCardId;
    }

    public void setServiceEntryID(String serviceEntryID) {
        this.serviceEntryID = serviceEntryID;
    }

    public void setNativeAd(INativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setPpsClickCallback(GridPpsClickCallback ppsClickCallback) {
        this.ppsClickCallback = ppsClickCallback;
    }

    public void setGridPpsAdId(String gridPpsAdId) {
        this.gridPpsAdId = gridPpsAdId;
    }

    public void setShowAnimal(boolean showAnimal) {
        this.showAnimal = showAnimal;
    }

    public void setJumpToThird(boolean jumpToThird) {
        this.isJumpToThird = jumpToThird;
    }

    public void setClickRules(int clickRules) {
        this.clickRules = clickRules;
    }

    public void setAnimationNumber(int animationNumber) {
        this.animationNumber = animationNumber;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
    }

    public void setCornerMarkerMode(String cornerMarkerMode) {
        this.cornerMarkerMode = cornerMarkerMode;
    }

    public void setAnimationRules(String animationRules) {
        this.animationRules = animationRules;
    }

    public void setShowRedDot(boolean isShowRedDot) {
        this.isShowRedDot = isShowRedDot;
    }

    public void setIconUrlDark(String iconUrlDark) {
        this.iconUrlDark = iconUrlDark;
    }

    public void setLastFrameIconUrl(String lastFrameIconUrl) {
        this.lastFrameIconUrl = lastFrameIconUrl;
    }

    public void setItemFlag(String itemFlag) {
        this.itemFlag = itemFlag;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public void setBadgeBusinessSupport(boolean badgeBusinessSupport) {
        this.badgeBusinessSupport = badgeBusinessSupport;
    }

    /**
     * A non-null badge also replaces serviceEntryID with the badge's id; passing null clears the
     * badge but leaves the previous serviceEntryID in place.
     */
    public void setBadgeItem(BadgeItem badgeItem) {
        this.badgeItem = badgeItem;
        if (badgeItem != null) {
            this.serviceEntryID = badgeItem.getServiceEntryID();
        }
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
