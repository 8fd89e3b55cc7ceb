/*
 * Holds the steward prompt settings: plain and global tips, content text, wait and display times,
 * device model and manufacturer lists, a jump URL, error tips, and a list of marketing entries
 * with a start and end time. All values are kept as the raw strings or lists they were set to;
 * nothing here parses or checks them. The only method with logic, getGlobalValue, picks a
 * localised text for a key from a language list the caller passes in, falling back to a given
 * default.
 */
package com.huawei.wallet.card.service;

import android.text.TextUtils;

import com.huawei.wallet.customview.servicecard.LanguageInfo;
import com.huawei.wallet.customview.util.LanguageUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 管家服务信息
 */
public class StewardServiceInfo {
    private String minWalletVersion;

    private String marketingTips;

    private String commonTips;

    private String marketingContent;

    /**
     * Entries carry a key, a language and a value, the form getGlobalValue searches; this class
     * does not pass this list to it.
     */
    private List<LanguageInfo> localized;

    // 终端型号黑名单
    private String modelBlackList;

    // 手机制造商白名单
    private String manufactureWhiteList;

    // 点击后跳转URL
    private String jumpUrl;

    // 异常提示语列表
    private List<ErrTipsServiceInfo> errTipsServiceInfoList;

    private String marketingTipsGlobal;

    private String commonTipsGlobal;

    // 管家挂起时长
    private String commonWaitTime;

    // 小管家展示时长
    private String autoDismissTime;

    private String commonContent;

    /**
     * Each entry carries its own URL, content, tips and profile, separate from the single-value
     * marketing fields of this class.
     */
    private List<MarketingTipsInfo> marketingTipsList;

    // 营销信息生效时间
    private String marketingStartTime;

    // 营销信息失效时间
    private String marketingEndTime;

    //营销广告挂起时长
    private String marketingWaitTime;

    public String getAutoDismissTime() {
        return autoDismissTime;
    }

    public String getCommonContent() {
        return commonContent;
    }

    public String getCommonTips() {
        return commonTips;
    }

    public String getCommonTipsGlobal() {
        return commonTipsGlobal;
    }

    public String getCommonWaitTime() {
        return commonWaitTime;
    }

    public List<ErrTipsServiceInfo> getErrTipsServiceInfoList() {
        return errTipsServiceInfoList;
    }

    /**
     * Uses none of this object's fields. Returns defaultValue at once for a null or empty list or
     * an empty key. Otherwise it walks the list in order and stops at the first entry whose key
     * matches, ignoring case, and whose language either equals the full locale tag from
     * LanguageUtil, ignoring case, or contains no hyphen and contains the default locale's
     * language code. A matched entry with an empty value yields defaultValue; later entries are
     * not searched.
     */
    public String getGlobalValue(List<LanguageInfo> languageValueList, String key, String defaultValue) {
        if (languageValueList == null || languageValueList.size() == 0 || TextUtils.isEmpty(key)) {
            return defaultValue;
        }

        // Two device keys are compared: the full tag for exact matches, and the bare language code
        // for generic entries.
        String locationLanguage = LanguageUtil.getLocaleTag();
        String language = Locale.getDefault()
                .getLanguage();
        // The first matching entry wins, so a generic entry placed before an exact one is returned
        // even when the exact one exists.
        Iterator<LanguageInfo> iterator = languageValueList.iterator();
        while (iterator.hasNext()) {
            LanguageInfo lang = iterator.next();
            if (key.equalsIgnoreCase(lang.getKey()) && locationLanguage.equalsIgnoreCase(lang.getLanguage())) {
                if (TextUtils.isEmpty(lang.getValue())) {
                    return defaultValue;
                }
                return lang.getValue();
            } else if (key.equalsIgnoreCase(lang.getKey()) && !TextUtils.isEmpty(lang.getLanguage()) && !lang.getLanguage()
                    .contains("-") && lang.getLanguage()
                    .contains(language)) {
                if (TextUtils.isEmpty(lang.getValue())) {
                    return defaultValue;
                }
                return lang.getValue();
            }
        }

        // Reached when no entry matches the key under either language rule.
        return defaultValue;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public List<LanguageInfo> getLocalized() {
        return localized;
    }

    public String getManufactureWhiteList() {
        return manufactureWhiteList;
    }

    public String getMarketingContent() {
        return marketingContent;
    }

    public String getMarketingEndTime() {
        return marketingEndTime;
    }

    public String getMarketingStartTime() {
        return marketingStartTime;
    }

    public String getMarketingTips() {
        return marketingTips;
    }

    public String getMarketingTipsGlobal() {
        return marketingTipsGlobal;
    }

    public List<MarketingTipsInfo> getMarketingTipsList() {
        return marketingTipsList;
    }

    public String getMarketingWaitTime() {
        return marketingWaitTime;
    }

    public String getMinWalletVersion() {
        return minWalletVersion;
    }

    public String getModelBlackList() {
        return modelBlackList;
    }

    public void setAutoDismissTime(String autoDismissTime) {
        this.autoDismissTime = autoDismissTime;
    }

    public void setCommonContent(String commonContent) {
        this.commonContent = commonContent;
    }

    public void setCommonTips(String commonTips) {
        this.commonTips = commonTips;
    }

    public void setCommonTipsGlobal(String commonTipsGlobal) {
        this.commonTipsGlobal = commonTipsGlobal;
    }

    public void setCommonWaitTime(String commonWaitTime) {
        this.commonWaitTime = commonWaitTime;
    }

    public void setErrTipsServiceInfoList(List<ErrTipsServiceInfo> errTipsServiceInfoList) {
        this.errTipsServiceInfoList = errTipsServiceInfoList;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setLocalized(List<LanguageInfo> localized) {
        this.localized = localized;
    }

    public void setManufactureWhiteList(String manufactureWhiteList) {
        this.manufactureWhiteList = manufactureWhiteList;
    }

    public void setMarketingContent(String marketingContent) {
        this.marketingContent = marketingContent;
    }

    public void setMarketingEndTime(String marketingEndTime) {
        this.marketingEndTime = marketingEndTime;
    }

    public void setMarketingStartTime(String marketingStartTime) {
        this.marketingStartTime = marketingStartTime;
    }

    public void setMarketingTips(String marketingTips) {
        this.marketingTips = marketingTips;
    }

    public void setMarketingTipsGlobal(String marketingTipsGlobal) {
        this.marketingTipsGlobal = marketingTipsGlobal;
    }

    public void setMarketingTipsList(List<MarketingTipsInfo> marketingTipsList) {
        this.marketingTipsList = marketingTipsList;
    }

    public void setMarketingWaitTime(String marketingWaitTime) {
        this.marketingWaitTime = marketingWaitTime;
    }

    public void setMinWalletVersion(String minWalletVersion) {
        this.minWalletVersion = minWalletVersion;
    }

    public void setModelBlackList(String modelBlackList) {
        this.modelBlackList = modelBlackList;
    }
}
