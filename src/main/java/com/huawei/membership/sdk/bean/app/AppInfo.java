package com.huawei.membership.sdk.bean.app;

/**
 * An app the membership SDK can launch: its package, the lowest version it needs and the page to
 * open.
 */
public class AppInfo {
    private String packageName;

    private int versionCode;

    private String url;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
