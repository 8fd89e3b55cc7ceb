// Stand-in for com.caldenex.shexpress.Config (the partner's banking module): the bank server
// settings. The bank's server is not rebuilt, so no address is set.
package com.caldenex.shexpress;

public final class Config {
    private static final Config INSTANCE = new Config();

    public static Config getInstance() {
        return INSTANCE;
    }

    public String getServerUrl() {
        return null;
    }
}
