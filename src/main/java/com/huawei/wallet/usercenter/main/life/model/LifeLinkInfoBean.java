/*
 * Groups four link targets for one entry: host app, native app, quick app and web URL, each held
 * in its own bean. Every field starts null and is set without checks, so callers must test which
 * targets are present before using one.
 */
package com.huawei.wallet.usercenter.main.life.model;

public class LifeLinkInfoBean {
    private LifeHostAppLinkBean hostApp;
    private LifeNativeAppLinkBean nativeApp;
    private LifeQuickAppLinkBean quickApp;
    private LifeWebURLBean webURL;

    public LifeWebURLBean getWebURL() {
        return this.webURL;
    }

    public void setWebURL(LifeWebURLBean webURL2) {
        this.webURL = webURL2;
    }

    public LifeNativeAppLinkBean getNativeApp() {
        return this.nativeApp;
    }

    public void setNativeApp(LifeNativeAppLinkBean nativeApp2) {
        this.nativeApp = nativeApp2;
    }

    public LifeQuickAppLinkBean getQuickApp() {
        return this.quickApp;
    }

    public void setQuickApp(LifeQuickAppLinkBean quickApp2) {
        this.quickApp = quickApp2;
    }

    public LifeHostAppLinkBean getHostApp() {
        return this.hostApp;
    }

    public void setHostApp(LifeHostAppLinkBean hostApp2) {
        this.hostApp = hostApp2;
    }
}
