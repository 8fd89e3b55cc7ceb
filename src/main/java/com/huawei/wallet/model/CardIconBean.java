/*
 * Stores display data for one icon entry: a name, picture, subtitle, language, corner mark, apply
 * status, link name and link picture, an id string, and a flag for reporting clicks. It extends
 * BaseServiceCardBean, so instances can be passed wherever that base type is expected. Every
 * member here is a plain getter or setter with no checks, so each string stays null until its
 * setter runs.
 */
package com.huawei.wallet.model;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class CardIconBean extends BaseServiceCardBean {
    private String iconName;

    private String iconPicture;

    private String iconSubTitle;

    private String language;

    private String cornerMark;

    private String applyStatus;

    private String linkPicture;

    private String linkName;

    private String ppsId;

    /**
     * Defaults to false, so isReportClickEvent returns false on a new bean until
     * setReportClickEvent(true) is called.
     */
    private boolean reportClickEvent;

    /**
     * Leaves every field at its default; values are filled in afterwards through the setters.
     */
    public CardIconBean() {
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public String getCornerMark() {
        return cornerMark;
    }

    public String getIconName() {
        return iconName;
    }

    public String getIconPicture() {
        return iconPicture;
    }

    public String getIconSubTitle() {
        return iconSubTitle;
    }

    public String getLanguage() {
        return language;
    }

    public String getLinkName() {
        return linkName;
    }

    public String getLinkPicture() {
        return linkPicture;
    }

    public String getPpsId() {
        return ppsId;
    }

    public boolean isReportClickEvent() {
        return reportClickEvent;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setIconPicture(String iconPicture) {
        this.iconPicture = iconPicture;
    }

    public void setIconSubTitle(String iconSubTitle) {
        this.iconSubTitle = iconSubTitle;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setLinkPicture(String linkPicture) {
        this.linkPicture = linkPicture;
    }

    public void setPpsId(String ppsId) {
        this.ppsId = ppsId;
    }

    public void setReportClickEvent(boolean reportClickEvent) {
        this.reportClickEvent = reportClickEvent;
    }
}
