/*
 * Holds the data for one bot-tab service card: a start and end time plus light and dark image URLs
 * for a background and five icons. HomeBotTabServiceCardJsonAdapter fills it from the card's
 * common fields, one setter per recognised key. Every field is a String that stays null unless its
 * key was present, and values are kept exactly as received with no parsing or checking.
 */
package com.huawei.wallet.usercenter.main.tab.model;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HomeBotTabBean extends BaseServiceCardBean {
    /**
     * Set from key botBackgroundDarkUrl; each DarkUrl field pairs with the light-mode field of the
     * same name.
     */
    private String botBackgroundDarkUrl;

    private String botBackgroundUrl;

    private String cardIconDarkUrl;

    private String cardIconUrl;

    /**
     * Stored as the raw string from the card; no time format is parsed or enforced here.
     */
    private String endTime;

    private String homeIconDarkUrl;

    private String homeIconUrl;

    private String hwCardIconDarkUrl;

    private String hwCardIconUrl;

    private String lifeIconDarkUrl;

    private String lifeIconUrl;

    private String myIconDarkUrl;

    private String myIconUrl;

    /**
     * Raw string like endTime; nothing in this bean checks that it precedes endTime.
     */
    private String startTime;

    /**
     * Each getter returns null when the matching key was absent from the card's common fields.
     */
    public String getBotBackgroundDarkUrl() {
        return botBackgroundDarkUrl;
    }

    public String getBotBackgroundUrl() {
        return botBackgroundUrl;
    }

    public String getCardIconDarkUrl() {
        return cardIconDarkUrl;
    }

    public String getCardIconUrl() {
        return cardIconUrl;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getHomeIconDarkUrl() {
        return homeIconDarkUrl;
    }

    public String getHomeIconUrl() {
        return homeIconUrl;
    }

    public String getHwCardIconDarkUrl() {
        return hwCardIconDarkUrl;
    }

    public String getHwCardIconUrl() {
        return hwCardIconUrl;
    }

    public String getLifeIconDarkUrl() {
        return lifeIconDarkUrl;
    }

    public String getLifeIconUrl() {
        return lifeIconUrl;
    }

    public String getMyIconDarkUrl() {
        return myIconDarkUrl;
    }

    public String getMyIconUrl() {
        return myIconUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Each setter assigns as given, so a later call for the same key replaces the earlier value.
     */
    public void setBotBackgroundDarkUrl(String botBackgroundDarkUrl) {
        this.botBackgroundDarkUrl = botBackgroundDarkUrl;
    }

    public void setBotBackgroundUrl(String botBackgroundUrl) {
        this.botBackgroundUrl = botBackgroundUrl;
    }

    public void setCardIconDarkUrl(String cardIconDarkUrl) {
        this.cardIconDarkUrl = cardIconDarkUrl;
    }

    public void setCardIconUrl(String cardIconUrl) {
        this.cardIconUrl = cardIconUrl;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHomeIconDarkUrl(String homeIconDarkUrl) {
        this.homeIconDarkUrl = homeIconDarkUrl;
    }

    public void setHomeIconUrl(String homeIconUrl) {
        this.homeIconUrl = homeIconUrl;
    }

    public void setHwCardIconDarkUrl(String hwCardIconDarkUrl) {
        this.hwCardIconDarkUrl = hwCardIconDarkUrl;
    }

    public void setHwCardIconUrl(String hwCardIconUrl) {
        this.hwCardIconUrl = hwCardIconUrl;
    }

    public void setLifeIconDarkUrl(String lifeIconDarkUrl) {
        this.lifeIconDarkUrl = lifeIconDarkUrl;
    }

    public void setLifeIconUrl(String lifeIconUrl) {
        this.lifeIconUrl = lifeIconUrl;
    }

    public void setMyIconDarkUrl(String myIconDarkUrl) {
        this.myIconDarkUrl = myIconDarkUrl;
    }

    public void setMyIconUrl(String myIconUrl) {
        this.myIconUrl = myIconUrl;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
