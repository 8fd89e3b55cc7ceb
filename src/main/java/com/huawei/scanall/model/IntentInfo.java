/*
 * Holds a flat set of values that a Rule lists under intentInfo: strings such as url, package
 * name, activity, action and sha256, plus the ints urlValueType and appType. Every field is public
 * and mirrored by a getter and setter, with nothing checked or derived, so a value set either way
 * is exactly what the getter returns.
 */
package com.huawei.scanall.model;

/**
 * IntentInfo
 *
 */
public class IntentInfo {
    public String intentId;
    public String url;
    /**
     * Defaults to 0 when never set, as does appType; the string fields default to null.
     */
    public int urlValueType;
    public String packageName;
    public String activity;
    public String extra;
    public String extraValueKey;
    public String flag;
    public String category;
    public String action;
    public int appType;
    public String appId;
    public String appVersion;
    public String serviceType;
    public String sha256;


    public String getAction() {
        return action;
    }

    public String getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    public int getAppType() {
        return appType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCategory() {
        return category;
    }

    public String getExtra() {
        return extra;
    }

    public String getExtraValueKey() {
        return extraValueKey;
    }

    public String getFlag() {
        return flag;
    }

    public String getIntentId() {
        return intentId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getSha256() {
        return sha256;
    }

    public String getUrl() {
        return url;
    }

    public int getUrlValueType() {
        return urlValueType;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setExtraValueKey(String extraValueKey) {
        this.extraValueKey = extraValueKey;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setIntentId(String intentId) {
        this.intentId = intentId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlValueType(int urlValueType) {
        this.urlValueType = urlValueType;
    }
}
