/*
 * Holds one third-party app entry whose fields Gson fills from JSON keys of the same names.
 * toContentValues maps those fields to the snake_case columns of the third-app info table, which
 * ThirdAppInfoOperater writes and reads back.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;

public class ThirdAppInfoItem {
    /**
     * The SerializedName strings fix the JSON keys, so a field can be renamed without changing the
     * JSON it reads, as long as the annotation stays the same.
     */
    @SerializedName("appId")
    private String appId;
    @SerializedName("bankLogo")
    private String bankLogo;
    @SerializedName("bankId")
    private String bankId;
    @SerializedName("bankName")
    private String bankName;
    @SerializedName("packageName")
    private String packageName;
    @SerializedName("appKey")
    private String appKey;
    @SerializedName("loadUrl")
    private String loadUrl;
    @SerializedName("appVersion")
    private String appVersion;
    @SerializedName("mode")
    private String mode;
    @SerializedName("bankUrl")
    private String bankUrl;
    @SerializedName("type")
    private String type;

    public String getAppId() {
        return this.appId;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getBankLogo() {
        return this.bankLogo;
    }

    public String getBankName() {
        return this.bankName;
    }

    public String getBankUrl() {
        return this.bankUrl;
    }

    public String getLoadUrl() {
        return this.loadUrl;
    }

    public String getMode() {
        return this.mode;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getBankId() {
        return this.bankId;
    }

    public String getType() {
        return this.type;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankUrl(String bankUrl) {
        this.bankUrl = bankUrl;
    }

    public void setLoadUrl(String loadUrl) {
        this.loadUrl = loadUrl;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Every field is put, nulls included, so an update using this map overwrites a stored column
     * with null wherever the item lacks a value. The column names must match the ones read in
     * ThirdAppInfoOperater.parseThirdAppInfos.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("app_id", this.appId);
        values.put("bank_logo", this.bankLogo);
        values.put("bank_id", this.bankId);
        values.put("bank_name", this.bankName);
        values.put("package_name", this.packageName);
        values.put("app_key", this.appKey);
        values.put("load_url", this.loadUrl);
        values.put("app_version", this.appVersion);
        values.put("mode", this.mode);
        values.put("bank_url", this.bankUrl);
        values.put("type", this.type);
        return values;
    }
}
