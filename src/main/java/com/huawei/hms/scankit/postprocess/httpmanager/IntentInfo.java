/*
 * Describes an app to launch or to look up in a store. CommonUtil.openApp reads packageName,
 * activity, extra and extraValueKey, and openMarket reads packageName. The other fields are stored
 * and returned through accessors only. All object fields are null and the int fields are 0 until
 * set.
 */
package com.huawei.hms.scankit.postprocess.httpmanager;

public class IntentInfo {
    /**
     * Names the member of the extra JSON that openApp forwards as an intent extra, under this same
     * key.
     */
    private String extraValueKey;
    private String intentId;
    /**
     * Used for an explicit component, a launch-intent lookup and a store listing.
     */
    private String packageName;
    private int appType;
    private String appId;
    private String sha256;
    private String appVersion;
    private String action;
    private String category;
    /**
     * openApp calls isEmpty on this: an empty string selects the launch intent, anything else an
     * explicit component.
     */
    private String activity;
    private String flag;
    private int urlValueType;
    private String url;
    /**
     * A JSON object string. openApp parses it only when it is non-empty.
     */
    private String extra;

    public String getExtraValueKey() {
        return extraValueKey;
    }

    public void setExtraValueKey(String extraValueKey) {
        this.extraValueKey = extraValueKey;
    }

    public void setIntentId(String intentId) {
        this.intentId = intentId;
    }

    public String getIntentId() {
        return this.intentId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getAppType() {
        return this.appType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public String getSha256() {
        return this.sha256;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersion() {
        return this.appVersion;
    }


    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return this.action;
    }


    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return this.category;
    }


    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getActivity() {
        return this.activity;
    }


    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return this.flag;
    }


    public void setUrlValueType(int urlValueType) {
        this.urlValueType = urlValueType;
    }

    public int getUrlValueType() {
        return this.urlValueType;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }


    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return this.extra;
    }
}
