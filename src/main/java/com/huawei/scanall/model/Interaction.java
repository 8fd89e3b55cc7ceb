/*
 * Serializable holder of a deep link, a quick app and a web URL, each read and written through
 * plain getters and setters.
 */
package com.huawei.scanall.model;

import java.io.Serializable;

/**
 * Interaction
 *
 */
public class Interaction implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously written streams readable after edits to this
     * class, as long as the value stays the same.
     */
    public static final long serialVersionUID = -4211449776975163975L;
    public DeepLink deepLink;
    public QuickApp quickApp;
    public String webURL;

    public DeepLink getDeepLink() {
        return deepLink;
    }

    public QuickApp getQuickApp() {
        return quickApp;
    }

    public String getWebURL() {
        return webURL;
    }

    public void setDeepLink(DeepLink deepLink) {
        this.deepLink = deepLink;
    }

    public void setQuickApp(QuickApp quickApp) {
        this.quickApp = quickApp;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }
}
