/*
 * Holds one service card's display values on top of the inherited BaseServiceCardBean fields.
 * EpidemicPreventionJsonAdapter fills it key by key, and EpidemicCardDataAdapter reads the
 * background addresses, title and redirect address. Any field whose key never arrives stays null.
 */
package com.huawei.wallet.customview.epidemic;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.logic.account.lite.KeepNotProguard;

/**
 * 疫情防控服务卡江bean类
 */
@KeepNotProguard
public class EpidemicPreventionCardBean extends BaseServiceCardBean {

    private String passType;

    private String backgroundUrl;

    /**
     * Used only in dark theme and only when non-empty; otherwise the list row falls back to
     * backgroundUrl.
     */
    private String backgroundDarkUrl;

    private String backgroundSwipeMenuUrl;

    /**
     * Shown as the row title and also used as the row's accessibility description.
     */
    private String mainTitle;


    /**
     * Filled from the "subtitle" key, not from a key named tip.
     */
    private String tip;

    private String highlight;

    private String enTitle;

    private String type;

    private String abilityId;

    public String getAbilityId() {
        return abilityId;
    }

    public String getBackgroundDarkUrl() {
        return backgroundDarkUrl;
    }

    public String getBackgroundSwipeMenuUrl() {
        return backgroundSwipeMenuUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getEnTitle() {
        return enTitle;
    }

    public String getHighlight() {
        return highlight;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getPassType() {
        return passType;
    }

    public String getTip() {
        return tip;
    }

    public String getType() {
        return type;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public void setBackgroundDarkUrl(String backgroundDarkUrl) {
        this.backgroundDarkUrl = backgroundDarkUrl;
    }

    public void setBackgroundSwipeMenuUrl(String backgroundSwipeMenuUrl) {
        this.backgroundSwipeMenuUrl = backgroundSwipeMenuUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setEnTitle(String enTitle) {
        this.enTitle = enTitle;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setType(String type) {
        this.type = type;
    }
}
