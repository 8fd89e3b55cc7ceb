/*
 * Groups the alternative ways to open a result item: a NewDeepLink, a QuickApp and a plain webURL
 * string. Each stays null until set, and the accessors only read or replace the references.
 */
package com.huawei.scanall.model;

public class DetailUrl {
    public NewDeepLink deepLink;
    public QuickApp quickApp;
    public String webURL;

    public NewDeepLink getDeepLink() {
        return this.deepLink;
    }

    public QuickApp getQuickApp() {
        return this.quickApp;
    }

    public String getWebURL() {
        return this.webURL;
    }

    public void setDeepLink(NewDeepLink deepLink) {
        this.deepLink = deepLink;
    }

    public void setQuickApp(QuickApp quickApp) {
        this.quickApp = quickApp;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }
}
