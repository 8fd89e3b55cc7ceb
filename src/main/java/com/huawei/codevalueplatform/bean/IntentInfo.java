/*
 * Holds the parameters of an intent-style target: action, activity, category, flag, extra key and
 * value, package name, a sha256 string, an app id, type and version, a URL and an intent id. Each
 * field has a getter and setter and nothing else, so the class checks no values and keeps no
 * relation between fields.
 */
package com.huawei.codevalueplatform.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class IntentInfo {
    private String action;

    private String activity;

    private String appId;

    /**
     * Primitive int, so it reads 0 when never set, while the String fields read null; an unset
     * value cannot be told apart from an explicit 0.
     */
    private int appType;

    private String appVersion;

    private String category;

    private String extra;

    private String extraValueKey;

    /**
     * Stored as a String, not an int, and no conversion happens in this class.
     */
    private String flag;

    private String intentId;

    private String packageName;

    private String sha256;

    private String url;

    /**
     * Also a primitive int that defaults to 0; the value is returned exactly as stored, with no
     * range check.
     */
    private int urlValueType;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtraValueKey() {
        return extraValueKey;
    }

    public void setExtraValueKey(String extraValueKey) {
        this.extraValueKey = extraValueKey;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getIntentId() {
        return intentId;
    }

    public void setIntentId(String intentId) {
        this.intentId = intentId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSha256() {
        return sha256;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUrlValueType() {
        return urlValueType;
    }

    public void setUrlValueType(int urlValueType) {
        this.urlValueType = urlValueType;
    }
}
