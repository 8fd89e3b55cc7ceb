/*
 * Holds the texts, image links and click targets for one card-opening entrance. Each text getter
 * passes languageObj, its key name and its stored field as the default value to
 * WhiteCardUtil.getLocalizedJsonString and returns that result. The URL, passType, languageObj and
 * viewType getters return the stored value directly. Setters only store values, so the text
 * getters reflect whatever languageObj holds at the moment they are called, not when the text was
 * set.
 */
package com.huawei.wallet.accesscard.ui.entity;

import com.huawei.wallet.accesscard.util.WhiteCardUtil;
import com.huawei.wallet.logic.account.lite.KeepNotProguard;

import org.json.JSONObject;

@KeepNotProguard
public class CardOpenEntranceBean {
    private String clickTitle;

    private String clickUrl;

    private String imgBigUrl;

    private String imgLogoUrl;

    private String itemClickUrl;

    private String itemClickUrl2;

    private JSONObject languageObj;

    private String passType;

    private String subTitle;

    private String subTitle2;

    private String title;

    private String title2;

    private String titleSimple;

    /**
     * Plain int, 0 until set, and never passed through the localized lookup.
     */
    private int viewType;

    /**
     * Key names for the localized lookups; the getters pass the same strings as literals rather
     * than referring to these constants, so editing a constant here does not change which key a
     * getter reads.
     */
    public interface ParamsKey {
        public static final String PARAMS_CLICK_TITLE = "clickTitle";

        public static final String PARAMS_PASSTYPE = "passType";

        public static final String PARAMS_SUBTITLE = "subTitle";

        public static final String PARAMS_SUBTITLE2 = "subTitle2";

        public static final String PARAMS_TITLE = "title";

        public static final String PARAMS_TITLE2 = "title2";

        public static final String PARAMS_TITLE_SIMPLE = "titleSimple";
    }

    /**
     * Single path for every localized read: the field value goes in as defaultValue and
     * languageObj as the source. No null check on either happens in this method; that handling is
     * left to WhiteCardUtil.
     */
    private String getStringByLanguage(String paramsKey, String defaultValue) {
        return WhiteCardUtil.getLocalizedJsonString(this.languageObj, paramsKey, defaultValue);
    }

    /**
     * Looked up under the key clickTitle, while the matching clickUrl is returned without any
     * localization.
     */
    public String getClickTitle() {
        return getStringByLanguage("clickTitle", this.clickTitle);
    }

    public String getClickUrl() {
        return this.clickUrl;
    }

    public String getImgBigUrl() {
        return this.imgBigUrl;
    }

    public String getImgLogoUrl() {
        return this.imgLogoUrl;
    }

    public String getItemClickUrl() {
        return this.itemClickUrl;
    }

    public String getItemClickUrl2() {
        return this.itemClickUrl2;
    }

    /**
     * Returns the same JSONObject the text getters read, so edits made through this reference
     * change later localized results.
     */
    public JSONObject getLanguageObj() {
        return this.languageObj;
    }

    public String getPassType() {
        return this.passType;
    }

    public String getSubTitle() {
        return getStringByLanguage("subTitle", this.subTitle);
    }

    public String getSubTitle2() {
        return getStringByLanguage("subTitle2", this.subTitle2);
    }

    public String getTitle() {
        return getStringByLanguage("title", this.title);
    }

    public String getTitle2() {
        return getStringByLanguage("title2", this.title2);
    }

    public String getTitleSimple() {
        return getStringByLanguage("titleSimple", this.titleSimple);
    }

    public int getViewType() {
        return this.viewType;
    }

    public void setClickTitle(String clickTitle) {
        this.clickTitle = clickTitle;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setImgBigUrl(String imgBigUrl) {
        this.imgBigUrl = imgBigUrl;
    }

    public void setImgLogoUrl(String imgLogoUrl) {
        this.imgLogoUrl = imgLogoUrl;
    }

    public void setItemClickUrl(String itemClickUrl) {
        this.itemClickUrl = itemClickUrl;
    }

    public void setItemClickUrl2(String itemClickUrl2) {
        this.itemClickUrl2 = itemClickUrl2;
    }

    /**
     * Replacing this object changes what every localized text getter returns from then on, while
     * the stored plain fields stay as they were.
     */
    public void setLanguageObj(JSONObject languageObj) {
        this.languageObj = languageObj;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSubTitle2(String subTitle2) {
        this.subTitle2 = subTitle2;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public void setTitleSimple(String titleSimple) {
        this.titleSimple = titleSimple;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
