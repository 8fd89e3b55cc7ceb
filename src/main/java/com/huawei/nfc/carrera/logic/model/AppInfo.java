/*
 * Mutable holder for one app entry: store listing data (title, subtitle, description, category,
 * icon, icon URL, package name, version code) plus issuer app identifiers, a support type, a
 * delete URL and an aid. Values are copied in and out through field access or accessors with no
 * checks, so a null field simply means nothing was set. Several accessors are aliases that read
 * the same field under another name, and callers may use either name.
 */
package com.huawei.nfc.carrera.logic.model;

import android.graphics.Bitmap;

public class AppInfo {
    public String appId;
    public String category;
    public String description;
    /**
     * Held as a Bitmap already in memory; iconUrl is kept separately, and nothing here loads one
     * from the other.
     */
    public Bitmap icon;
    public String iconUrl;
    public String packageName;
    public String subtitle;
    public String title;
    /**
     * Read by both getUrl and getDownloadUrl, so a change made through setUrl shows up under both
     * names.
     */
    public String url;
    /**
     * Stays 0 until setVersionCode or a direct assignment gives it a value.
     */
    public int versionCode;

    public Bitmap getIcon() {
        return this.icon;
    }

    public String getDescription() {
        return this.description;
    }

    public String getUrl() {
        return this.url;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    /**
     * Alias for getTitle; there is no separate app-name field.
     */
    public String getAppName() {
        return title;
    }

    public String getDownloadUrl() {
        return url;
    }

    /**
     * Returns issuerAppMarketId, the same value as getIssuerAppMarketId; it can only be filled
     * through setIssuerAppMarketId, since no public field backs it.
     */
    public String getMarketId() {
        return issuerAppMarketId;
    }

    /**
     * Alias for getIcon that returns the same Bitmap instance.
     */
    public Bitmap getApkIcon() {
        return icon;
    }

    public String getTitle() {
        return this.title;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getCategory() {
        return this.category;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    private String issuerAppPkg;
    private String apkName;
    private String issuerAppMarketId;
    private String issuerAppId;

    public void setIssuerAppPkg(String issuerAppPkg) {
        this.issuerAppPkg = issuerAppPkg;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getIssuerAppPkg() {
        return issuerAppPkg;
    }

    public String getIssuerAppMarketId() {
        return issuerAppMarketId;
    }

    public String getApkName() {
        return apkName;
    }

    public void setIssuerAppMarketId(String issuerAppMarketId) {
        this.issuerAppMarketId = issuerAppMarketId;
    }

    public void setIssuerAppId(String issuerAppId) {
        this.issuerAppId = issuerAppId;
    }

    /** Where the app is offered: 2 or 3 for one of the two entries, 4 for both. */
    private int supportType;
    private String deleteUrl;
    private String aid;

    public int getSupportType() {
        return supportType;
    }

    public void setSupportType(int supportType) {
        this.supportType = supportType;
    }

    public String getDeleteUrl() {
        return deleteUrl;
    }

    public void setDeleteUrl(String deleteUrl) {
        this.deleteUrl = deleteUrl;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
