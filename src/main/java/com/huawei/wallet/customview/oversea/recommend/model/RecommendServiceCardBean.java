/*
 * Plain data for one recommend card, with public fields plus matching getters and setters.
 * RecommendServiceCardView reads it in pairs and shows the first field of each pair unless
 * StringUtil reports it empty: localTitle over title, secTitle over subTitle, tipSecondary over
 * tip, and infoPrimary over info.
 */
package com.huawei.wallet.customview.oversea.recommend.model;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class RecommendServiceCardBean extends BaseServiceCardBean {

    /**
     * Picks the tip background in the card view: 0 gives the red shape, and any other value gives
     * the yellow one.
     */
    public int colorType;
    public String info;
    public String infoPrimary;
    public String extraText;
    public String secTitle;
    public String tipSecondary;
    public String subTitle;
    /**
     * Loaded into the icon with Glide by the card view. When it is null or empty, the gray shape
     * is shown instead.
     */
    public String iconUrl;
    public String localTitle;
    public String tip;
    public String title;

    public int getColorType() {
        return colorType;
    }

    public String getInfo() {
        return info;
    }

    public String getInfoPrimary() {
        return infoPrimary;
    }

    public String getExtraText() {
        return extraText;
    }

    public String getSecTitle() {
        return secTitle;
    }

    public String getTipSecondary() {
        return tipSecondary;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLocalTitle() {
        return localTitle;
    }

    public String getTip() {
        return tip;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the same field as getColorType. The card view reads this getter to choose the tip
     * background.
     */
    public int getColorKind() {
        return colorType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setInfoPrimary(String infoPrimary) {
        this.infoPrimary = infoPrimary;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public void setSecTitle(String secTitle) {
        this.secTitle = secTitle;
    }

    public void setTipSecondary(String tipSecondary) {
        this.tipSecondary = tipSecondary;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLocalTitle(String local_title) {
        this.localTitle = local_title;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
