/*
 * Describes one label for a service card, using public fields with matching getters and setters.
 * It extends BaseServiceCardBean and is Serializable. The three-argument constructor sets only
 * name, text and type, leaving icon, URL, key, tag and activity code null and labelLevel at 0. The
 * empty constructor leaves every field at its default, for callers that fill it through the
 * setters.
 */
package com.huawei.nfc.carrera.server.card.model;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

import java.io.Serializable;

public class LabelInfo extends BaseServiceCardBean implements Serializable {
    /**
     * Kept fixed at -1 so serialized labels stay readable while the fields stay compatible;
     * changing it makes earlier serialized labels fail to load.
     */
    private static final long serialVersionUID = -1;
    public String activityCode;
    public String labelIcon;
    public int labelLevel;
    public String labelName;
    public String labelText;
    public String labelType;
    public String url;
    public String labelKey;
    public String labelTag;

    public LabelInfo(String labelName, String labelText, String labelType) {
        this.labelName = labelName;
        this.labelText = labelText;
        this.labelType = labelType;
    }

    public LabelInfo() {
    }

    /**
     * Static and independent of any label's state: it always returns the constant -1.
     */
    public static long getNoValue() {
        return -1;
    }

    public String getLabelIcon() {
        return this.labelIcon;
    }

    public String getLabelText() {
        return this.labelText;
    }

    public int getLabelLevel() {
        return this.labelLevel;
    }

    public String getLabelType() {
        return this.labelType;
    }

    public String getLabelKey() {
        return this.labelKey;
    }

    public String getLabelName() {
        return this.labelName;
    }

    public String getActivityCode() {
        return this.activityCode;
    }

    public String getUrl() {
        return this.url;
    }

    public String getLabelTag() {
        return this.labelTag;
    }

    public void setLabelIcon(String labelIcon) {
        this.labelIcon = labelIcon;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public void setLabelLevel(int labelLevel) {
        this.labelLevel = labelLevel;
    }

    public void setLabelType(String labelType) {
        this.labelType = labelType;
    }

    public void setLabelKey(String labelKey) {
        this.labelKey = labelKey;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setLabelTag(String labelTag) {
        this.labelTag = labelTag;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String tagIds;

    public String getTagIds() {
        return this.tagIds;
    }
}
