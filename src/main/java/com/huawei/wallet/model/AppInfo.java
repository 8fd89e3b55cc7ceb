/*
 * Describes an app by package name, download address, three name variants and an icon, all kept as
 * strings. Identity rests only on packageName: equals and hashCode both use it alone, so two
 * instances with the same package but different names or icons count as equal in sets and maps.
 * toString prints every field for logging.
 */
package com.huawei.wallet.model;

/**
 * class AppInfo
 */

public class AppInfo {
    /**
     * Starts as an empty string rather than null because hashCode and equals call methods on it
     * directly; keep it non-null when calling setPackageName.
     */
    private String packageName = "";

    public AppInfo() {

    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppNameCn() {
        return appNameCn;
    }

    public String getAppNameEn() {
        return appNameEn;
    }

    public String getAppNameTw() {
        return appNameTw;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppNameCn(String appNameCn) {
        this.appNameCn = appNameCn;
    }

    public void setAppNameEn(String appNameEn) {
        this.appNameEn = appNameEn;
    }

    public void setAppNameTw(String appNameTw) {
        this.appNameTw = appNameTw;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        // Fields are appended in a fixed order and a null field prints as the text null, so with
        // packageName a.b and nothing else set the result begins [packageName=a.b,
        // downloadUrl=null.
        final StringBuilder sb = new StringBuilder(256);
        sb.append("[packageName=")
                .append(packageName)
                .append(", downloadUrl=")
                .append(downloadUrl)
                .append(", appNameEn=")
                .append(appNameEn)
                .append(", appNameCn=")
                .append(appNameCn)
                .append(", appNameTw=")
                .append(appNameTw)
                .append(", appIcon=")
                .append(appIcon)
                .toString();
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof AppInfo)) {
            return false;
        }
        AppInfo appInfo = (AppInfo) obj;
        // Only the package names are compared; the instanceof check above also accepts subclasses
        // of AppInfo.
        if (!packageName.equals(appInfo.packageName)) {
            return false;
        }
        return true;

    }

    //download url
    private String downloadUrl;

    //eng
    private String appNameEn;

    //cn
    private String appNameCn;

    //tw
    private String appNameTw;

    //app icon
    private String appIcon;
}
