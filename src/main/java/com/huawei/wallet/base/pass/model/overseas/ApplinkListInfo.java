/*
 * Holds two app link entries for a pass, one for Android and one for the web; both start as null
 * and are set and read independently.
 */
package com.huawei.wallet.base.pass.model.overseas;

public class ApplinkListInfo {
    private AppLinkInfo androidAppLinkInfo;

    private AppLinkInfo webAppLinkInfo;

    public AppLinkInfo getAndroidAppLinkInfo() {
        return this.androidAppLinkInfo;
    }

    public void setAndroidAppLinkInfo(AppLinkInfo androidAppLinkInfo) {
        this.androidAppLinkInfo = androidAppLinkInfo;
    }

    public AppLinkInfo getWebAppLinkInfo() {
        return this.webAppLinkInfo;
    }

    public void setWebAppLinkInfo(AppLinkInfo webAppLinkInfo) {
        this.webAppLinkInfo = webAppLinkInfo;
    }
}
