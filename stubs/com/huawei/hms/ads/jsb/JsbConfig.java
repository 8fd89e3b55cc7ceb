/*
 * Stand-in for the ad SDK's JS bridge settings.
 */
package com.huawei.hms.ads.jsb;

public final class JsbConfig {
    private boolean userInfoEnabled;
    private String grsAppName;
    private boolean logEnabled;

    private JsbConfig() {
    }

    /** Builds JS bridge settings. */
    public static class Builder {
        private final JsbConfig config = new JsbConfig();

        public Builder enableUserInfo(boolean enable) {
            config.userInfoEnabled = enable;
            return this;
        }

        public Builder initGrs(String appName) {
            config.grsAppName = appName;
            return this;
        }

        public Builder enableLog(boolean enable) {
            config.logEnabled = enable;
            return this;
        }

        public JsbConfig build() {
            return config;
        }
    }
}
