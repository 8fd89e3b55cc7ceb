/*
 * Holds one merchant entry read from JSON, with getters and setters to read or change it
 * afterwards. fromJson copies twelve values into the public fields through JSONHelper's optional
 * getters and returns the same instance, so a call can be chained onto new MerInfo(). A null
 * object returns the instance unchanged, with strings null and displayIndex 0. A JSONException is
 * logged under TAG and rethrown, and any fields read before the failure keep their new values on
 * this instance.
 */
package com.huawei.nfc.carrera.server.card.model;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MerInfo {
    /**
     * Log tag, taken from the simple class name.
     */
    public static final String TAG = MerInfo.class.getSimpleName();
    public String appHash;
    public String appName;
    public String category;
    public String clientVersion;
    public int displayIndex;
    public String merId;
    public String merLogo;
    public String merName;
    public String packageName;
    public String promotionDesc;
    public String redirectType;
    public String redirectUrl;

    /**
     * Overwrites every listed field on each call, so calling it again with another object replaces
     * the earlier values rather than merging them. The keys match the field names exactly, and
     * displayIndex is read as an int.
     */
    public MerInfo fromJson(JSONObject json) throws JSONException {
        if (json != null) {
            try {
                this.merId = JSONHelper.optString(json, "merId");
                this.merName = JSONHelper.optString(json, "merName");
                this.merLogo = JSONHelper.optString(json, "merLogo");
                this.displayIndex = JSONHelper.optInt(json, "displayIndex");
                this.redirectType = JSONHelper.optString(json, "redirectType");
                this.redirectUrl = JSONHelper.optString(json, "redirectUrl");
                this.packageName = JSONHelper.optString(json, "packageName");
                this.appHash = JSONHelper.optString(json, "appHash");
                this.appName = JSONHelper.optString(json, "appName");
                this.category = JSONHelper.optString(json, "category");
                this.promotionDesc = JSONHelper.optString(json, "promotionDesc");
                this.clientVersion = JSONHelper.optString(json, "clientVersion");
            } catch (JSONException e) {
                // Logs a fixed message without the exception's text, then rethrows so the caller
                // still sees the failure.
                LogC.errorWithFlagRaw(TAG, "MerInfo JSONException : " + "JSONException", true);
                throw e;
            }
        }
        return this;
    }

    public String getAppHash() {
        return this.appHash;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getCategory() {
        return this.category;
    }

    public String getClientVersion() {
        return this.clientVersion;
    }

    public int getDisplayIndex() {
        return this.displayIndex;
    }

    public String getMerId() {
        return this.merId;
    }

    public String getMerLogo() {
        return this.merLogo;
    }

    public String getMerName() {
        return this.merName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getPromotionDesc() {
        return this.promotionDesc;
    }

    public String getRedirectType() {
        return this.redirectType;
    }

    public String getRedirectUrl() {
        return this.redirectUrl;
    }

    public void setAppHash(String appHash) {
        this.appHash = appHash;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setDisplayIndex(int displayIndex) {
        this.displayIndex = displayIndex;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public void setMerLogo(String merLogo) {
        this.merLogo = merLogo;
    }

    public void setMerName(String merName) {
        this.merName = merName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPromotionDesc(String promotionDesc) {
        this.promotionDesc = promotionDesc;
    }

    public void setRedirectType(String redirectType) {
        this.redirectType = redirectType;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
