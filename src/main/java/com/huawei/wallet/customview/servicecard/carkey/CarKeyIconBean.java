/*
 * Holds the data for one car-key service icon: its name, picture URL, optional corner-mark text,
 * link name and picture, and flags, as plain get/set pairs with no checks. It extends
 * BaseServiceCardBean so the icon adapter can keep it in a list of base beans and narrow to this
 * type with instanceof before binding.
 */
package com.huawei.wallet.customview.servicecard.carkey;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class CarKeyIconBean extends BaseServiceCardBean {
    private String applyStatus;

    /**
     * When null or empty, the icon adapter hides its corner-mark view. Otherwise it shows this
     * text.
     */
    private String cornerMark;

    /**
     * The adapter passes this as the second argument of getInternalValue("iconName", ...) when it
     * sets the title.
     */
    private String iconName;

    /**
     * Passed as the URL of the image request for the icon view.
     */
    private String iconPicture;

    private String language;

    private String linkName;

    private String linkPicture;

    private String ppsId;

    private boolean reportClickEvent;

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
