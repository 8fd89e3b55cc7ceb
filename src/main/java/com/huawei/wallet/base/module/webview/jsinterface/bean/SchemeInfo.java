package com.huawei.wallet.base.module.webview.jsinterface.bean;

/**
 * A URL scheme prefix and the app package (with its description) that handles it.
 */
public class SchemeInfo {
    private String schemePrefix;
    private String packageName;
    private String packageDescription;

    public String getSchemePrefix() {
        return schemePrefix;
    }

    public void setSchemePrefix(String schemePrefix) {
        this.schemePrefix = schemePrefix;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageDescription(String packageDescription) {
        this.packageDescription = packageDescription;
    }
}
