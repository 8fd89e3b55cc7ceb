/*
 * Holds the display data for one feature-column service card: image URLs, colors, a jump title and
 * URL, an expiry string and numeric layout options, on top of the id and style kept by
 * BaseServiceCardBean. FeatureColumnServiceCardJsonManager creates one bean per JSON card object
 * and fills it through these setters, chosen by field name. The setters do no validation, so a
 * null string or a zero int means the key was absent or could not be parsed.
 */
package com.huawei.wallet.customview.servicecard.featurecolumn;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.logic.account.lite.KeepNotProguard;

@KeepNotProguard
public class FeatureColumnBean extends BaseServiceCardBean {
    /**
     * Filled from the "animalIcon" key by applyExtraField and kept as the raw string.
     */
    private String animalIcon;

    /**
     * Filled from the JSON key with this exact spelling by applyCommonField.
     */
    private String backgroudImage;

    /**
     * Stored as one unparsed string, so any list structure inside it is left to whoever reads it.
     */
    private String badgeList;

    /**
     * Parsed with Integer.parseInt in applyExtraField; a non-numeric, empty or null value is
     * caught and logged, which leaves the previous value (0 on a fresh bean).
     */
    private int bgCornerSize;

    private String bgPicUrl;

    private String centerImage;

    private String iconColor;

    /**
     * The parser keeps this as text and never parses or compares it as a date.
     */
    private String invalidDate;

    private String jumpTitle;

    private String jumpUrl;

    private String leftImage;

    /**
     * This and the four local* fields after it have no matching key in
     * FeatureColumnServiceCardJsonManager, so convertViewData leaves them null unless other code
     * sets them.
     */
    private String localBackgroudImage;

    private String localBgPicUrl;

    private String localCenterImage;

    private String localLeftImage;

    private String localRightImage;

    /**
     * Parsed from the "model" key only when the value is non-empty; an empty or non-numeric value
     * keeps the current value, so a fresh bean stays at 0.
     */
    private int model;

    private String rightIconColor;

    private String rightImage;

    /**
     * Parsed like bgCornerSize, with no empty check, so an empty value reaches parseInt, throws,
     * and is logged while the field keeps its value.
     */
    private int shortcutModel;

    private String textColor;

    public String getAnimalIcon() {
        return this.animalIcon;
    }

    public String getBackgroudImage() {
        return this.backgroudImage;
    }

    public String getBadgeList() {
        return this.badgeList;
    }

    public int getBgCornerSize() {
        return this.bgCornerSize;
    }

    public String getBgPicUrl() {
        return this.bgPicUrl;
    }

    public String getCenterImage() {
        return this.centerImage;
    }

    public String getIconColor() {
        return this.iconColor;
    }

    public String getInvalidDate() {
        return this.invalidDate;
    }

    public String getJumpTitle() {
        return this.jumpTitle;
    }

    public String getJumpUrl() {
        return this.jumpUrl;
    }

    public String getLeftImage() {
        return this.leftImage;
    }

    public String getLocalBackgroudImage() {
        return this.localBackgroudImage;
    }

    public String getLocalBgPicUrl() {
        return this.localBgPicUrl;
    }

    public String getLocalCenterImage() {
        return this.localCenterImage;
    }

    public String getLocalLeftImage() {
        return this.localLeftImage;
    }

    public String getLocalRightImage() {
        return this.localRightImage;
    }

    public int getModel() {
        return this.model;
    }

    public String getRightIconColor() {
        return this.rightIconColor;
    }

    public String getRightImage() {
        return this.rightImage;
    }

    public int getShortcutModel() {
        return this.shortcutModel;
    }

    public String getTextColor() {
        return this.textColor;
    }

    public void setAnimalIcon(String animalIcon) {
        this.animalIcon = animalIcon;
    }

    public void setBackgroudImage(String backgroudImage) {
        this.backgroudImage = backgroudImage;
    }

    public void setBadgeList(String badgeList) {
        this.badgeList = badgeList;
    }

    public void setBgCornerSize(int bgCornerSize) {
        this.bgCornerSize = bgCornerSize;
    }

    public void setBgPicUrl(String bgPicUrl) {
        this.bgPicUrl = bgPicUrl;
    }

    public void setCenterImage(String centerImage) {
        this.centerImage = centerImage;
    }

    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }

    public void setInvalidDate(String invalidDate) {
        this.invalidDate = invalidDate;
    }

    public void setJumpTitle(String jumpTitle) {
        this.jumpTitle = jumpTitle;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setLeftImage(String leftImage) {
        this.leftImage = leftImage;
    }

    public void setLocalBackgroudImage(String localBackgroudImage) {
        this.localBackgroudImage = localBackgroudImage;
    }

    public void setLocalBgPicUrl(String localBgPicUrl) {
        this.localBgPicUrl = localBgPicUrl;
    }

    public void setLocalCenterImage(String localCenterImage) {
        this.localCenterImage = localCenterImage;
    }

    public void setLocalLeftImage(String localLeftImage) {
        this.localLeftImage = localLeftImage;
    }

    public void setLocalRightImage(String localRightImage) {
        this.localRightImage = localRightImage;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setRightIconColor(String rightIconColor) {
        this.rightIconColor = rightIconColor;
    }

    public void setRightImage(String rightImage) {
        this.rightImage = rightImage;
    }

    public void setShortcutModel(int shortcutModel) {
        this.shortcutModel = shortcutModel;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }
}
