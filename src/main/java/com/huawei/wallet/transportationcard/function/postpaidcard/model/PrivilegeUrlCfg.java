/*
 * Holds a card's privilege URL configuration, read from a JSON string with the keys named by its
 * constants: three URLs and a flag for showing the recommended one.
 */
package com.huawei.wallet.transportationcard.function.postpaidcard.model;

import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivilegeUrlCfg {
    public static final String KEY_HWC_URL = "hwcUrl";
    public static final String KEY_RECOMMEND_HWC_URL = "recommendHwcUrl";
    public static final String KEY_SHOW_RECOMMEND_HWC = "showRecommendHwc";
    public static final String KEY_STD_URL = "stdUrl";
    public static final String LOG_TAG = "PrivilegeUrlCfg";
    /**
     * The fields are public as well as reachable through setters, so any holder can change a
     * parsed result.
     */
    public String hwcUrl;
    public String recommendHwcUrl;
    public boolean showRecommendHwc;
    public String stdUrl;

    /**
     * Returns null when the text is not valid JSON. Missing keys do not fail: optString gives an
     * empty string and optBoolean gives false. So {"stdUrl":"x"} yields stdUrl x, empty hwcUrl and
     * recommendHwcUrl, and showRecommendHwc false.
     */
    public static PrivilegeUrlCfg parse(String json) {
        PrivilegeUrlCfg privilegeUrlCfg = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            privilegeUrlCfg = new PrivilegeUrlCfg();
            privilegeUrlCfg.setShowRecommendHwc(jsonObject.optBoolean(KEY_SHOW_RECOMMEND_HWC));
            privilegeUrlCfg.setHwcUrl(jsonObject.optString(KEY_HWC_URL));
            privilegeUrlCfg.setStdUrl(jsonObject.optString(KEY_STD_URL));
            privilegeUrlCfg.setRecommendHwcUrl(jsonObject.optString(KEY_RECOMMEND_HWC_URL));
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "parse json failed.");
        }
        return privilegeUrlCfg;
    }

    public String getHwcUrl() {
        return this.hwcUrl;
    }

    public String getRecommendHwcUrl() {
        return this.recommendHwcUrl;
    }

    public String getStdUrl() {
        return this.stdUrl;
    }

    public boolean isShowRecommendHwc() {
        return this.showRecommendHwc;
    }

    public void setHwcUrl(String hwcUrl) {
        this.hwcUrl = hwcUrl;
    }

    public void setRecommendHwcUrl(String recommendHwcUrl) {
        this.recommendHwcUrl = recommendHwcUrl;
    }

    public void setShowRecommendHwc(boolean showRecommendHwc) {
        this.showRecommendHwc = showRecommendHwc;
    }

    public void setStdUrl(String stdUrl) {
        this.stdUrl = stdUrl;
    }
}
