// Stand-in for com.caldenex.shexpress.AppConfig2 (the partner's banking module): the bank server
// settings. The bank's server is not rebuilt, so no address is set.
package com.caldenex.shexpress;

public final class AppConfig2 {
    private static final AppConfig2 INSTANCE = new AppConfig2();

    public static AppConfig2 getInstance() {
        return INSTANCE;
    }

    public String getServerUrl() {
        return null;
    }

    public String getBaseUrl() {
        return null;
    }

    public String getConfigCode() {
        return null;
    }
}
