/*
 * Data bean for one service card. It adds to the inherited goods fields the jump targets
 * (third-party, quick-app, sub and reserve redirect URLs), card identity and style, badge
 * settings, a rule result and localized strings. Gson @SerializedName mappings let redirectUrl,
 * redirectName and showScene be filled from several JSON keys. For redirectUrl, any of
 * "redirectUrl[0]", "redirectUrl" or "redirectUrl[1]" is accepted, and the last one read wins.
 * getInternalValue is the only lookup logic: it matches a key against the localized entries for
 * the current locale and falls back to a caller default. The inherited clone is shallow, so copies
 * share the localized list and badgeItem.
 */
package com.huawei.wallet.customview.servicecard;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.customview.util.LanguageUtil;
import com.huawei.wallet.logic.account.lite.KeepNotProguard;

import java.util.List;
import java.util.Locale;

/**
 * 服务卡业务处理公共Bean
 */


@KeepNotProguard
public class BaseServiceCardBean extends BaseGoodsBean {

    public static final String TAG = "BaseServiceCardBean";

    // 点击后是否跳转三方
    private boolean isJumpToThird;
    private String manufacturer;
    private String dicName;
    //卡片样式
    private String serviceCardStyle;
    //是否显示后退箭头
    private boolean showBackArrow = false;
    private int isRepeatAdd;

    //服务卡片id
    private String serviceCardId;

    //已有卡的标识id
    private String issuerId;

    //已有卡标识类型
    private String passTypeIdentifier;

    //已有卡点击新增类型
    private int isAddByPassType;

    private String subRedirectUrl;

    // 快应用跳转链接
    private String quickAppJumpUrl;

    // 快应用包名
    private String quickAppPackageName;

    //跳转三方地址
    @SerializedName(value = "redirectUrl[0]", alternate = {"redirectUrl", "redirectUrl[1]"})
    private String redirectUrl;

    //跳转三方名称
    @SerializedName(value = "redirectName[0]", alternate = {"redirectName"})
    private String redirectName;

    private String isProvideOpenId;

    //客户端版本
    private String appendClientVersion;

    //已有卡区分os的标识
    public static final String OS_TYPE_ANDROID = "0";
    /**
     * osType is a String, so these constants are compared as text ("0" or "1"), not as numbers.
     */
    public static final String OS_TYPE_HARMONY = "1";
    private String osType;


    //标签
    private BadgeItem badgeItem;

    /**
     * Independent of BadgeItem's own badgeBusinessSupport; setting one never updates the other.
     */
    private boolean badgeBusinessSupport;

    //能否使用缓存
    private boolean useLruCache;

    private String supportDeviceType;

    //展示场景
    public static final String SHOW_SCENE_RIDECODE = "1";
    /**
     * Matched against the showScene string; any other value fits neither constant.
     */
    public static final String SHOW_SCENE_TRASPORTATIONCARD = "0";
    /**
     * Gson accepts "showScene[0]" or "showScene" on read and writes "showScene[0]" on output.
     */
    @SerializedName(value="showScene[0]",alternate={"showScene"})
    private String showScene;

    //卡片的规则表达式结果
    private int ruleResult = RULE_RESULT_DEFAULT;
    /**
     * ruleResult starts at RULE_RESULT_DEFAULT (-1), so a card whose rule was never evaluated
     * stays distinct from one evaluated false (0). The implicit no-arg constructor runs that
     * initializer, so a Gson read lacking the key keeps -1.
     */
    public static final int RULE_RESULT_TRUE = 1;
    public static final int RULE_RESULT_FALSE = 0;
    public static final int RULE_RESULT_DEFAULT = -1;

    private int fileUploader;
    //nps版本号
    private String npsVersion;

    //该属性是设置是否支持基础服务
    private boolean suppportBaseService;

    // 游客类型
    public static final String GUEST_JUMP_LOGIN = "1";
    /**
     * Only the exact string "1" marks a guest who must jump to login.
     */
    private String guestType;

    public String getAppendClientVersion() {
        return appendClientVersion;
    }

    public BadgeItem getBadgeItem() {
        return badgeItem;
    }

    public String getDicName() {
        return dicName;
    }

    public int getFileUploader() {
        return fileUploader;
    }

    public String getGuestType() {
        return guestType;
    }

    /**
     * 国际化语言资源获取处理
     * @param  key 获取语言需要的键
     * @param  defaultValue 默认值
     * @return 返回对应资源字段
     */
    public String getInternalValue(String key, String defaultValue) {
        List<LanguageInfo> localizedCache = localized;
        // An empty key or an empty or absent list returns the caller's default at once.
        if (localizedCache == null || localizedCache.size() == 0 || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        String localeTag = LanguageUtil.getLocaleTag();
        // Bare lowercase language code of the JVM default locale, for example "en" or "zh", used
        // by the fallback branch.
        String localeLanguageTag = Locale.getDefault().getLanguage();
        // First match in list order wins, and an earlier language-only match beats a later
        // exact-tag match for the same key. Keys compare case-insensitively.
        for (LanguageInfo info : localized) {
            // First branch: the entry's language equals the full locale tag, ignoring case.
            if (key.equalsIgnoreCase(info.getKey()) && localeTag.equalsIgnoreCase(info.getLanguage())) {
                return info.getValue();
            } else if (key.equalsIgnoreCase(info.getKey()) && !TextUtils.isEmpty(info.getLanguage())
                    && !info.getLanguage().contains("-")
                    && info.getLanguage().contains(localeLanguageTag)) {
                // Second branch: only hyphen-free entry languages that contain the default
                // language, case-sensitively. With default "en", entry "en" matches but "EN" does
                // not, and "en-US" is left to the first branch.
                return info.getValue();
            }
        }
        // Reached when no entry's key and language both matched.
        return defaultValue;
    }

    public int getIsAddByPassType() {
        return isAddByPassType;
    }

    public String getIsProvideOpenId() {
        return isProvideOpenId;
    }

    public int getIsRepeatAdd() {
        return isRepeatAdd;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public List<LanguageInfo> getLocalized() {
        return localized;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getNpsVersion() {
        return npsVersion;
    }

    public String getOsType() {
        return osType;
    }

    public String getPassTypeIdentifier() {
        return passTypeIdentifier;
    }
    /**
     * 快应用跳转链接
     * @return String
     */
    public String getQuickAppJumpUrl() {
        return quickAppJumpUrl;
    }

    /**
     * 快应用包名
     * @return String
     */
    public String getQuickAppPackageName() {
        return quickAppPackageName;
    }


    public String getRedirectName() {
        return redirectName;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getReserveRedirectUrl1() {
        return reserveRedirectUrl1;
    }

    public String getReserveRedirectUrl2() {
        return reserveRedirectUrl2;
    }

    public int getRuleResult() {
        return ruleResult;
    }

    public String getScreenReadTips() {
        return screenReadTips;
    }

    public String getServiceCardId() {
        return serviceCardId;
    }

    public String getServiceCardStyle() {
        return serviceCardStyle;
    }

    public String getShowScene() {
        return showScene;
    }

    public String getStyleIdentifier() {
        return styleIdentifier;
    }

    public String getSubRedirectUrl() {
        return subRedirectUrl;
    }

    public String getSupportDeviceType() {
        return supportDeviceType;
    }

    /**
     * Calling equals on the constant makes a null guestType return false instead of throwing.
     */
    public boolean isGuestJumpLogin() {
        return GUEST_JUMP_LOGIN.equals(guestType);
    }

    public boolean isBadgeBusinessSupport() {
        return badgeBusinessSupport;
    }


    public boolean isJumpToThird() {
        return isJumpToThird;
    }

    public boolean isShowBackArrow() {
        return showBackArrow;
    }

    public boolean isSuppportBaseService() {
        return suppportBaseService;
    }

    public boolean isUseLruCache() {
        return useLruCache;
    }

    public void setAppendClientVersion(String appendClientVersion) {
        this.appendClientVersion = appendClientVersion;
    }

    public void setBadgeBusinessSupport(boolean badgeBusinessSupport) {
        this.badgeBusinessSupport = badgeBusinessSupport;
    }

    public void setBadgeItem(BadgeItem badgeItem) {
        this.badgeItem = badgeItem;
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

    public void setFileUploader(int fileUploader) {
        this.fileUploader = fileUploader;
    }

    public void setGuestType(String guestType) {
        this.guestType = guestType;
    }

    public void setIsAddByPassType(int isAddByPassType) {
        this.isAddByPassType = isAddByPassType;
    }

    public void setIsProvideOpenId(String isProvideOpenId) {
        this.isProvideOpenId = isProvideOpenId;
    }

    public void setIsRepeatAdd(int isRepeatAdd) {
        this.isRepeatAdd = isRepeatAdd;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    /**
     * Setter name drops the "is" prefix of the field it writes.
     */
    public void setJumpToThird(boolean jumpToThird) {
        isJumpToThird = jumpToThird;
    }

    /**
     * Stores the caller's list reference; later edits to that list change what getInternalValue
     * sees.
     */
    public void setLocalized(List<LanguageInfo> localized) {
        this.localized = localized;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setNpsVersion(String npsVersion) {
        this.npsVersion = npsVersion;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public void setQuickAppJumpUrl(String quickAppJumpUrl) {
        this.quickAppJumpUrl = quickAppJumpUrl;
    }

    public void setQuickAppPackageName(String quickAppPackageName) {
        this.quickAppPackageName = quickAppPackageName;
    }

    public void setRedirectName(String redirectName) {
        this.redirectName = redirectName;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setReserveRedirectUrl1(String reserveRedirectUrl1) {
        this.reserveRedirectUrl1 = reserveRedirectUrl1;
    }

    public void setReserveRedirectUrl2(String reserveRedirectUrl2) {
        this.reserveRedirectUrl2 = reserveRedirectUrl2;
    }

    public void setRuleResult(int ruleResult) {
        this.ruleResult = ruleResult;
    }

    public void setScreenReadTips(String screenReadTips) {
        this.screenReadTips = screenReadTips;
    }

    public void setServiceCardId(String serviceCardId) {
        this.serviceCardId = serviceCardId;
    }

    public void setServiceCardStyle(String serviceCardStyle) {
        this.serviceCardStyle = serviceCardStyle;
    }

    public void setShowBackArrow(boolean showBackArrow) {
        this.showBackArrow = showBackArrow;
    }

    public void setShowScene(String showScene) {
        this.showScene = showScene;
    }

    public void setStyleIdentifier(String styleIdentifier) {
        this.styleIdentifier = styleIdentifier;
    }

    public void setSubRedirectUrl(String subRedirectUrl) {
        this.subRedirectUrl = subRedirectUrl;
    }

    public void setSupportDeviceType(String supportDeviceType) {
        this.supportDeviceType = supportDeviceType;
    }

    public void setSuppportBaseService(boolean suppportBaseService) {
        this.suppportBaseService = suppportBaseService;
    }

    public void setUseLruCache(boolean useLruCache) {
        this.useLruCache = useLruCache;
    }

    // 子卡片样式标识
    private String styleIdentifier;


    //多语言信息
    private List<LanguageInfo> localized;

    //无障碍朗读提示
    private String screenReadTips;

    /**
     * Reserve redirect URLs are plain stored strings; nothing here chooses between them and
     * redirectUrl.
     */
    private String reserveRedirectUrl1;

    private String reserveRedirectUrl2;
}
